/*
 * Posts the inherited params to AUDIO_PATH with caching turned off, so every call goes to the
 * server. The response goes straight to the caller's callback, and the tag lets pending requests
 * be cancelled as a group.
 */
package com.meldelin.protocol;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.meldelin.protocol.RequestBean.IRequest;

public class AudioProtocol extends BaseProtocol {

    public AudioProtocol(IRequest request) {
        super(request);
    }

    @Override
    protected String getPath() {
        return Api.AUDIO_PATH;
    }

    @Override
    public void send(AbsCallback callback, Object tag) {
        OkGo.post(url)
                .id(Api.AUDIO_CODE)
                .tag(tag)
                .cacheMode(CacheMode.NO_CACHE)
                .params(params)
                .execute(callback);
    }

}
