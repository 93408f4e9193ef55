/*
 * Posts a Google Play order for verification by the server, but only when the device is online.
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
 * google订单校验协议
 */

public class OrderGoogleProtocol extends BaseProtocol {

    public OrderGoogleProtocol(IRequest iRequest) {
        super(iRequest);
    }


    @Override
    protected String getPath() {
        return "/order/google_verify_v1_2";
    }

    @Override
    public void send(AbsCallback callback, Object bean) {

        if (!NetworkUtil.isNetworkConnected(App.Companion.getAppContext())) {
            // Offline: only a long toast, with no request and no callback.
            ToastUtil.showLong("Network unavailable, try again");
        } else {
            // for http post
            PostRequest request = OkGo.post(url).id(Api.GOOGLE_VERIFY_CODE)
                    .tag(bean)
                    .headers(headers)
                    .connTimeOut(2000L)
                    .cacheMode(CacheMode.NO_CACHE);
            request.execute(callback);
        }
    }
}
