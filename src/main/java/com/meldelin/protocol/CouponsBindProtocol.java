/*
 * Posts the inherited params to COUPON_BIND_PATH with caching turned off, so every bind reaches
 * the server. The result goes to the caller's callback, and the tag lets pending requests be
 * cancelled as a group.
 */
package com.meldelin.protocol;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.meldelin.protocol.RequestBean.IRequest;

/**
 * 获取码绑定
 */

public class CouponsBindProtocol extends BaseProtocol {
    public CouponsBindProtocol(IRequest request) {
        super(request);
    }

    @Override
    protected String getPath() {
        return Api.COUPON_BIND_PATH;
    }

    @Override
    public void send(AbsCallback callback, Object tag) {
        OkGo.post(url)
                .id(Api.COUPON_BIND_CODE)
                .tag(tag)
                .params(params)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }
}
