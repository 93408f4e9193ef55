/*
 * Fetches video data from "/video/get_video". If the network request fails, it falls back to the
 * response OkGo cached under cacheKey.
 */
package com.meldelin.protocol;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.meldelin.protocol.RequestBean.IRequest;

public class VideoProtocol extends BaseProtocol {

    public VideoProtocol(IRequest request){
        super(request);
    }

    @Override
    protected String getPath() {
        return "/video/get_video";
    }

    @Override
    public void send(AbsCallback cb,Object tag) {

        // REQUEST_FAILED_READ_CACHE only reads the cache after a failed request. If nothing was
        // stored under cacheKey yet, the failure reaches cb.
        OkGo.post(url)
                .id(Api.VIDEO_CODE)
                .tag(tag)
                .params(params)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .cacheKey(cacheKey)
                .execute(cb);
    }
}
