/*
 * Asks "/index/get_version" for version information. It always hits the network with no cache, so
 * each call reflects the server's current answer.
 */
package com.meldelin.protocol;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.meldelin.protocol.RequestBean.IRequest;

public class UpdateVersionProtocol extends BaseProtocol {

    public UpdateVersionProtocol(IRequest request){
        super(request);
    }

    @Override
    protected String getPath() {
        return "/index/get_version";
    }

    @Override
    public void send(AbsCallback cb,Object tag) {

        // Without a cache fallback, a failed request reaches cb only through OkGo's error path and
        // never as stale data.
        OkGo.post(url)
                .id(Api.VERSION_CODE)
                .tag(tag)
                .params(params)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(cb);
    }
}
