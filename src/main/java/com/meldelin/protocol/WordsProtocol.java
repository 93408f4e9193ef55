/*
 * Retrieves word lists from "/words/get_lists". A failed network request falls back to the last
 * reply stored under cacheKey, so the lists still load while offline.
 */
package com.meldelin.protocol;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.meldelin.protocol.RequestBean.IRequest;

public class WordsProtocol extends BaseProtocol {

    public WordsProtocol(IRequest request){
        super(request);
    }

    @Override
    protected String getPath() {
        return "/words/get_lists";
    }

    @Override
    public void send(AbsCallback cb,Object tag) {

        // The id marks this reply for a shared callback, and the tag allows cancelling it through
        // OkGo.
        OkGo.post(url)
                .id(Api.WORDS_LISTS_CODE)
                .tag(tag)
                .params(params)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .cacheKey(cacheKey)
                .execute(cb);
    }
}
