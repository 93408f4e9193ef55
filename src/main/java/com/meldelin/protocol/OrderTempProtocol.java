/*
 * Creates an order by posting to "/order/temp_order", but only when the device is online.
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
 * 创建订单协议
 */

public class OrderTempProtocol extends BaseProtocol {


    public OrderTempProtocol(IRequest iRequest) {
        super(iRequest);
    }

    @Override
    protected String getPath() {
        return "/order/temp_order";
    }

    @Override
    public void send(AbsCallback callback, Object bean) {
        if (!NetworkUtil.isNetworkConnected(App.Companion.getAppContext())) {
            // Offline: a long toast is shown and the method returns, so the callback is never
            // reached.
            ToastUtil.showLong("Network unavailable, try again");
        } else {
            // for http post
            PostRequest request = OkGo.post(url).id(Api.TEMP_ORDER_CODE)
                    .tag(bean)
                    .headers(headers)
                    .connTimeOut(2000L)
                    .cacheMode(CacheMode.NO_CACHE);
            request.execute(callback);
        }
    }
}
