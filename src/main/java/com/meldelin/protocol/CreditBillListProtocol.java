/*
 * Posts the inherited params to CREDIT_DETAIL_PATH under the mode REQUEST_FAILED_READ_CACHE. The
 * network is tried first, and if the request fails, the response stored under the inherited
 * cacheKey is delivered to the callback instead.
 */
package com.meldelin.protocol;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.meldelin.protocol.RequestBean.IRequest;

/**
 * 钻石明细
 */

public class CreditBillListProtocol extends BaseProtocol {

    public CreditBillListProtocol(IRequest request) {
        super(request);
    }

    @Override
    protected String getPath() {
        return Api.CREDIT_DETAIL_PATH;
    }

    @Override
    public void send(AbsCallback callback, Object tag) {
        OkGo.post(url)
                .id(Api.CREDIT_DETAIL_CODE)
                .tag(tag)
                .params(params)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .cacheKey(cacheKey)
                .execute(callback);
    }

}
