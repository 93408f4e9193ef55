/*
 * Requests a validation code from "/user/validate_code" only when the device is online. The
 * address is the base url plus the path, and nothing is cached.
 */
package com.meldelin.protocol;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.meldelin.global.App;
import com.meldelin.protocol.RequestBean.IRequest;
import com.meldelin.util.NetworkUtil;
import com.meldelin.util.ToastUtil;

public class ValidateCodeProtocol extends BaseProtocol {

    public ValidateCodeProtocol(IRequest request){
        super(request);
    }

    @Override
    protected String getPath() {
        return "/user/validate_code";
    }

    @Override
    protected String getFullUrl() {
        // Plain concatenation: the base url is followed directly by "/user/validate_code". If the
        // base ends in a slash, the result has a doubled slash.
        return getBaseUrl()+getPath();
    }

    @Override
    public void send(AbsCallback cb,Object tag) {
        //判断网络状态
        if(!NetworkUtil.isNetworkConnected(App.getAppContext())){
            // After this toast send returns without any request, so cb never fires for an offline
            // attempt.
            ToastUtil.showLong("Network unavailable, try again");
            return;
        }

        // No cache is used, so every call asks the server afresh instead of reusing an earlier
        // reply.
        OkGo.post(url)
                .id(Api.VALIDATE_CODE_CODE)
                .tag(tag)
                .params(params)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(cb);
    }
}
