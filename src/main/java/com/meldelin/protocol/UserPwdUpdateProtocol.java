/*
 * Sends a password change to "/user/update_pwd" only when a network connection exists. Offline it
 * shows a toast and stops, and it never caches.
 */
package com.meldelin.protocol;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.meldelin.global.App;
import com.meldelin.protocol.RequestBean.IRequest;
import com.meldelin.util.NetworkUtil;
import com.meldelin.util.ToastUtil;

public class UserPwdUpdateProtocol extends BaseProtocol {

    public UserPwdUpdateProtocol(IRequest request){
        super(request);
    }

    @Override
    protected String getPath() {
        return "/user/update_pwd";
    }

    @Override
    protected String getFullUrl() {
        // The full address is the base url immediately followed by "/user/update_pwd". The only
        // separator is the path's own leading slash.
        return getBaseUrl()+getPath();
    }


    @Override
    public void send(AbsCallback cb,Object tag) {
        //判断网络状态
        if(!NetworkUtil.isNetworkConnected(App.getAppContext())){
            ToastUtil.showLong("Network unavailable, try again");
            // Returning here skips the request entirely, so cb gets neither a success nor an error
            // for an offline attempt.
            return;
        }

        OkGo.post(url)
                .id(Api.UPDATE_PWD_CODE)
                .tag(tag)
                .cacheMode(CacheMode.NO_CACHE)
                .params(params)
                .execute(cb);
    }
}
