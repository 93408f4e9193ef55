/*
 * Posts a request asking the server to check a Ping++ charge, after confirming the device is
 * online.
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
 * ping++订单检测协议
 */

public class PingxxCheckProtocol extends BaseProtocol {

    public PingxxCheckProtocol(IRequest iRequest) {
        super(iRequest);
    }


    @Override
    protected String getPath() {
        return "/order/check_ping_charge_v1_2";
    }

    @Override
    public void send(AbsCallback callback, Object bean) {

        if (!NetworkUtil.isNetworkConnected(App.Companion.getAppContext())) {
            // When offline, only a long toast is shown. No request is made and the callback gets
            // nothing.
            ToastUtil.showLong("Network unavailable, try again");
        } else {
            // for http post
            PostRequest request = OkGo.post(url).id(125)
                    .tag(bean)
                    .headers(headers)
                    .connTimeOut(2000L)
                    .cacheMode(CacheMode.NO_CACHE);
            request.execute(callback);
        }
    }
}
