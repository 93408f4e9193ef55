/*
 * Posts the inherited params to INVITE_CODE_PATH under the mode REQUEST_FAILED_READ_CACHE. The
 * server is asked first, and when that request fails, the response last stored under the inherited
 * cacheKey reaches the callback instead.
 */
package com.meldelin.protocol;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.meldelin.protocol.RequestBean.IRequest;

/**
 * 查询邀请码
 */

public class CreditInviteCodeProtocol extends BaseProtocol {

    public CreditInviteCodeProtocol(IRequest request) {
        super(request);
    }

    @Override
    protected String getPath() {
        return Api.INVITE_CODE_PATH;
    }

    @Override
    public void send(AbsCallback callback, Object tag) {
        OkGo.post(url)
                .id(Api.INVITE_CODE_CODE)
                .tag(tag)
                .params(params)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .cacheKey(cacheKey)
                .execute(callback);
    }

}
