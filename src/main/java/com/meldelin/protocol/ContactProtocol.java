/*
 * Posts the inherited params to ADD_CONTACT_PATH with caching turned off and passes the response
 * to the caller's callback. It sends only when a network connection is reported.
 */
package com.meldelin.protocol;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.meldelin.global.App;
import com.meldelin.protocol.RequestBean.IRequest;
import com.meldelin.util.NetworkUtil;
import com.meldelin.util.ToastUtil;

/**
 * 提交疑问
 */

public class ContactProtocol extends BaseProtocol {

    public ContactProtocol(IRequest request) {
        super(request);
    }

    @Override
    protected String getPath() {
        return Api.ADD_CONTACT_PATH;
    }

    @Override
    public void send(AbsCallback callback, Object tag) {
        // When the device is offline, the user sees a long toast and the method returns early, so
        // the callback is never invoked and nothing is sent.
        if (!NetworkUtil.isNetworkConnected(App.getAppContext())) {
            ToastUtil.showLong("Network unavailable, try again");
            return;
        }
        OkGo.post(url)
                .id(Api.ADD_CONTACT_CODE)
                .tag(tag)
                .cacheMode(CacheMode.NO_CACHE)
                .params(params)
                .execute(callback);
    }

}
