/*
 * Loads the user's word list from "/words_user/words_list". When the request fails, the copy
 * cached under the inherited cacheKey is used instead.
 */
package com.meldelin.protocol;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.meldelin.protocol.RequestBean.IRequest;

public class WordsListProtocol extends BaseProtocol {

    public WordsListProtocol(IRequest request){
        super(request);
    }

    @Override
    protected String getPath() {
        return "/words_user/words_list";
    }

    @Override
    public void send(AbsCallback cb,Object tag) {

        // A cacheKey shared by different parameter sets would let a failed request return a list
        // cached for other parameters.
        OkGo.post(url)
                .id(Api.WORDS_LIST_CODE)
                .tag(tag)
                .params(params)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .cacheKey(cacheKey)
                .execute(cb);
    }
}
