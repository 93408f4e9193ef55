/*
 * Posts a third-party login request to "/user/third" with the inherited params. It always goes to
 * the network, with nothing cached and no connectivity check first.
 */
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

        // Without a connectivity check, an offline call still runs and reaches cb through OkGo's
        // error path instead of returning silently.
        OkGo.post(url)
                .id(Api.THIRD_LOGIN_CODE)
                .tag(tag)
                .params(params)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(cb);
    }
}
