/*
 * Uploads updated learn logs to "/user/update_learn_logs" only when connected. Offline, it drops
 * the call with no toast and no callback, and it uses no caching.
 */
package com.meldelin.protocol;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.meldelin.global.App;
import com.meldelin.protocol.RequestBean.IRequest;
import com.meldelin.util.NetworkUtil;

public class UpdateLearnLogsProtocol extends BaseProtocol {

    public UpdateLearnLogsProtocol(IRequest request){
        super(request);
    }

    @Override
    protected String getPath() {
        return "/user/update_learn_logs";
    }

    @Override
    public void send(AbsCallback cb,Object tag) {

        //判断网络是否连接
        if(!NetworkUtil.isNetworkConnected(App.getAppContext())){
            // This return is silent: no toast is shown and cb is never invoked. A caller that
            // needs to know whether the logs went out gets no signal here.
            return;
        }

        // NO_CACHE keeps a stored reply from standing in for a failed upload.
        OkGo.post(url)
                .id(Api.UPDATE_LEARN_LOGS_CODE)
                .tag(tag)
                .params(params)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(cb);
    }
}
