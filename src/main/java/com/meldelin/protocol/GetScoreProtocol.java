/*
 * Posts a request that awards experience points, after checking that the device is online.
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
 * 得到经验值协议
 */

public class GetScoreProtocol extends BaseProtocol {


    public GetScoreProtocol(IRequest iRequest) {
        super(iRequest);
    }

    @Override
    protected String getPath() {
        return "/user/qclog";
    }

    @Override
    public void send(AbsCallback callback, Object bean) {

        // When offline, only a short toast is shown. Nothing is sent and the callback gets no
        // call.
        if (!NetworkUtil.isNetworkConnected(App.Companion.getAppContext())) {
            ToastUtil.showShort("Network unavailable, try again");
        } else {
            // for http post
            PostRequest request = OkGo.post(url).id(Api.QC_LOG_CODE)
                    .tag(bean)
                    .headers(headers)
                    .cacheMode(CacheMode.NO_CACHE)
                    .cacheKey(cacheKey);
            request.execute(callback);
        }
    }
}
