/*
 * Requests the speaking list from "/speak/get_speak_list". When the network request fails, it
 * falls back to the last response OkGo stored under cacheKey.
 */
package com.meldelin.protocol;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.meldelin.protocol.RequestBean.IRequest;

public class SpeakingProtocol extends BaseProtocol {

    public SpeakingProtocol(IRequest request){
        super(request);
    }

    @Override
    protected String getPath() {
        return "/speak/get_speak_list";
    }

    @Override
    public void send(AbsCallback cb,Object tag) {

        // REQUEST_FAILED_READ_CACHE tries the network first and reads the cache only on failure.
        // cacheKey has to differ between parameter sets, or a failure could show another request's
        // list.
        OkGo.post(url)
                .id(Api.SPEAK_LIST_CODE)
                .tag(tag)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .cacheKey(cacheKey)
                .params(params)
                .execute(cb);
    }
}
