/*
 * Posts the request for the credit purchase order list, but only when the device has a network
 * connection.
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
 * 购买列表协议
 */

public class PurchaseListProtocol extends BaseProtocol {

    public PurchaseListProtocol(IRequest iRequest) {
        super(iRequest);
    }

    @Override
    protected String getPath() {
        return "/credit/credit_order_list";
    }

    @Override
    public void send(AbsCallback callback, Object bean) {
        if (!NetworkUtil.isNetworkConnected(App.Companion.getAppContext())) {
            // With no connection, a long toast appears and the method returns without sending or
            // calling the callback.
            ToastUtil.showLong("Network unavailable, try again");
        } else {
            // for http post
            PostRequest request = OkGo.post(url).id(Api.CREDIT_ORDER_LIST_CODE)
                    .tag(bean)
                    .headers(headers)
                    .cacheMode(CacheMode.NO_CACHE);
            request.execute(callback);
        }
    }
}
