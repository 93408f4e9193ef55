/*
 * Posts the inherited params to EDIT_PWD_PATH with caching turned off and hands the response to
 * the caller's callback. It sends only when the device reports a network connection.
 */
package com.meldelin.protocol;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.meldelin.global.App;
import com.meldelin.protocol.RequestBean.IRequest;
import com.meldelin.util.NetworkUtil;
import com.meldelin.util.ToastUtil;

public class ChangePasswordProtocol extends BaseProtocol {

    public ChangePasswordProtocol(IRequest request) {
        super(request);
    }

    @Override
    protected String getPath() {
        return Api.EDIT_PWD_PATH;
    }

    @Override
    public void send(AbsCallback callback, Object tag) {
        // When the device is offline, this shows a short toast and returns without sending or
        // invoking the callback, so a caller waiting on that callback gets no signal at all.
        if (!NetworkUtil.isNetworkConnected(App.getAppContext())) {
            ToastUtil.showShort("Network unavailable, try again");
            return;
        }

        // 重设密码
        OkGo.post(url)
                .id(Api.EDIT_PWD_CODE)
                .tag(tag)
                .params(params)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }

}
