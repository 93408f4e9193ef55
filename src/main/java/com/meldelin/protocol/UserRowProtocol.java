/*
 * Loads the user's record from "/user/row". If the request fails, it falls back to the last
 * response stored under cacheKey, so stored data can still appear offline.
 */
package com.meldelin.protocol;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.meldelin.protocol.RequestBean.IRequest;

public class UserRowProtocol extends BaseProtocol {

    public UserRowProtocol(IRequest request){
        super(request);
    }

    @Override
    protected String getPath() {
        return "/user/row";
    }

    @Override
    public void send(AbsCallback cb,Object tag) {

        // cacheKey must be distinct for each user's parameters. Otherwise, after a failed request,
        // the fallback could return another user's cached row.
        OkGo.post(url)
                .id(Api.USER_ROW_CODE)
                .tag(tag)
                .params(params)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .cacheKey(cacheKey)
                .execute(cb);
    }
}
