/*
 * Posts a learn-log upload to "/user/sendlearnlog" through OkGo, sending the url and params fields
 * inherited from BaseProtocol and reporting the result to the caller's callback.
 */
package com.meldelin.protocol;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.meldelin.protocol.RequestBean.IRequest;

public class SendLearnLogProtocol extends BaseProtocol {

    public SendLearnLogProtocol(IRequest request){
        super(request);

    }

    @Override
    protected String getPath() {
        return "/user/sendlearnlog";
    }

    @Override
    public void send(AbsCallback cb, Object tag) {
        // NO_CACHE sends every call to the network and never stores the reply. The id lets one
        // shared callback tell this response apart from others.
        OkGo.post(url)
                .id(Api.SEND_LEARN_LOG_CODE)
                .tag(tag)
                .cacheMode(CacheMode.NO_CACHE)
                .params(params)
                .execute(cb);
    }
}
