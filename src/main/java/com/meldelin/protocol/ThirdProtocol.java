package com.meldelin.protocol;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.meldelin.protocol.RequestBean.IRequest;

public class ThirdProtocol extends BaseProtocol {

    public ThirdProtocol(IRequest request){
        super(request);
    }

    @Override
    protected String getPath() {
        return "/user/third";
    }

    @Override
    public void send(AbsCallback cb,Object tag) {

        // There is no connectivity check and no cache, so an offline attempt fails through cb with
        // nothing stored to fall back on.
        OkGo.b(url)
                .a(123)
                .a(tag)
                .a(params)
                .a(CacheMode.NO_CACHE)
                .b(cb);
    }
}
