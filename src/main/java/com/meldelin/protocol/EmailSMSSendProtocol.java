/*
 * Posts a request for a phone or email verification code to a notice server with its own base url.
 * Before sending, it checks that the device is online.
 */
package com.meldelin.protocol;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.PostRequest;
import com.meldelin.global.App;
import com.meldelin.protocol.RequestBean.IRequest;
import com.meldelin.util.NetworkUtil;
import com.meldelin.util.ToastUtil;

/**
 * 发送手机验证码和邮箱验证码协议
 */

public class EmailSMSSendProtocol extends BaseProtocol {

    public EmailSMSSendProtocol(IRequest iRequest) {
        super(iRequest);
    }


    @Override
    protected String getBaseUrl() {
        // This replaces the shared base url, so getFullUrl below joins Api.NOTICE_BASE_URL with
        // "/notice/send".
        return Api.NOTICE_BASE_URL;
    }

    @Override
    protected String getPath() {
        return "/notice/send";
    }

    @Override
    protected String getFullUrl() {
        return getBaseUrl() + getPath();
    }

    @Override
    public void send(AbsCallback callback, Object bean) {

        // When offline, only a long toast is shown: no request is made and the callback is never
        // called.
        if (!NetworkUtil.isNetworkConnected(App.Companion.getAppContext())) {
            ToastUtil.showLong("Network unavailable, try again");
        } else {
            // for http post
            PostRequest request = OkGo.post(url).id(Api.NOTICE_SEND_CODE)
                    .tag(bean)
                    .headers(headers)
                    .cacheMode(CacheMode.NO_CACHE);
            request.execute(callback);
        }
    }
}
