/*
 * Posts the inherited params to COUPON_LIST_PATH with the mode NO_CACHE, so each call asks the
 * server for a fresh list even though a cacheKey is set. The result goes to the caller's callback,
 * and the tag groups requests for cancellation.
 */
package com.meldelin.protocol;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.meldelin.protocol.RequestBean.IRequest;

/**
 * 代金券列表
 */

public class CouponsListProtocol extends BaseProtocol {

    public CouponsListProtocol(IRequest request) {
        super(request);
    }

    @Override
    protected String getPath() {
        return Api.COUPON_LIST_PATH;
    }

    @Override
    public void send(AbsCallback callback, Object tag) {
        OkGo.post(url)
                .id(Api.COUPON_LIST_CODE)
                .tag(tag)
                .params(params)
                .cacheMode(CacheMode.NO_CACHE)
                .cacheKey(cacheKey)
                .execute(callback);
    }

}
