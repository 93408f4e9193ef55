/*
 * Posts the inherited params to BUY_LESSON_PATH with caching turned off, so the result is never
 * served from a stored response. The caller's callback receives the outcome, and the tag lets
 * pending requests be cancelled together.
 */
package com.meldelin.protocol;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.meldelin.protocol.RequestBean.IRequest;

// 用积分兑换课程
public class BuyLessonProtocol extends BaseProtocol {

    public BuyLessonProtocol(IRequest request) {
        super(request);
    }

    @Override
    protected String getPath() {
        return Api.BUY_LESSON_PATH;
    }

    @Override
    public void send(AbsCallback callback, Object tag) {
        OkGo.post(url)
                .id(Api.BUY_LESSON_CODE)
                .tag(tag)
                .params(params)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(callback);
    }
}
