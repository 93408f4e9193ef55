/*
 * Posts the request for the preferential concession data, tagged with the caller's bean.
 */
package com.meldelin.protocol;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.PostRequest;
import com.meldelin.protocol.RequestBean.IRequest;

/**
 * 优惠优免协议
 */

public class PreferentialConcessionProtocol extends BaseProtocol {

    public PreferentialConcessionProtocol(IRequest iRequest) {
        super(iRequest);
    }

    @Override
    protected String getPath() {
        return "/credit/preferetial_concession";
    }

    @Override
    public void send(AbsCallback callback, Object bean) {
        // for http post
        PostRequest request = OkGo.post(url).id(Api.CONCESSION_CODE)
                .tag(bean)
                .headers(headers)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .cacheKey(cacheKey);
        request.execute(callback);

    }
}
