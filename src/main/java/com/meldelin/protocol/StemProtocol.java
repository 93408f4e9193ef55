/*
 * Fetches stem answers from "/stem/get_stem_answer". A failed request falls back to the response
 * cached under the inherited cacheKey, so the caller still gets data while offline.
 */
package com.meldelin.protocol;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.meldelin.protocol.RequestBean.IRequest;

public class StemProtocol extends BaseProtocol {

    public StemProtocol(IRequest request){
        super(request);
    }

    @Override
    protected String getPath() {
        return "/stem/get_stem_answer";
    }

    @Override
    public void send(AbsCallback cb,Object tag) {

        // Builder order does not matter here: params, cacheMode and cacheKey each set a field
        // before execute starts the asynchronous call.
        OkGo.post(url)
                .id(Api.STEM_ANSWER_CODE)
                .tag(tag)
                .params(params)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .cacheKey(cacheKey)
                .execute(cb);
    }
}
