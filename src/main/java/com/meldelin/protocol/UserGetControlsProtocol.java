/*
 * Reads the user's control settings from "/user_control/get_controls". When the network request
 * fails, it falls back to the copy cached under cacheKey.
 */
package com.meldelin.protocol;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.meldelin.protocol.RequestBean.IRequest;

public class UserGetControlsProtocol extends BaseProtocol {

    public UserGetControlsProtocol(IRequest request){
        super(request);
    }

    @Override
    protected String getPath() {
        return "/user_control/get_controls";
    }

    @Override
    public void send(AbsCallback cb,Object tag) {

        // With REQUEST_FAILED_READ_CACHE the server is asked first. The cache entry for cacheKey
        // is used only when that fails.
        OkGo.post(url)
                .id(Api.GET_CONTROLS_CODE)
                .tag(tag)
                .params(params)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .cacheKey(cacheKey)
                .execute(cb);
    }
}
