/*
 * Saves changed user controls to "/user_control/update", but only when connected. Offline it shows
 * a toast instead, and nothing is cached.
 */
package com.meldelin.protocol;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.meldelin.global.App;
import com.meldelin.protocol.RequestBean.IRequest;
import com.meldelin.util.NetworkUtil;
import com.meldelin.util.ToastUtil;

public class UserUpdateControlsProtocol extends BaseProtocol {

    public UserUpdateControlsProtocol(IRequest request){
        super(request);
    }

    @Override
    protected String getPath() {
        return "/user_control/update";
    }

    @Override
    public void send(AbsCallback cb,Object tag) {
        //判断网络状态
        if(!NetworkUtil.isNetworkConnected(App.getAppContext())){
            // The offline branch returns before OkGo is called, so cb is never told the update
            // failed. Only the toast reports it.
            ToastUtil.showLong("Network unavailable, try again");
            return;
        }

        // NO_CACHE keeps a failed save from being answered with an older stored reply.
        OkGo.post(url)
                .id(Api.UPDATE_CONTROL_CODE)
                .tag(tag)
                .params(params)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(cb);
    }
}
