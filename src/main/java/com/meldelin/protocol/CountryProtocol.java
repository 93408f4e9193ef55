/*
 * Fetches the area list from AREAS_LIST_PATH under the mode IF_NONE_CACHE_REQUEST. A response
 * already cached under the inherited cacheKey is used when present, and otherwise the request goes
 * to the network.
 */
package com.meldelin.protocol;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.meldelin.protocol.RequestBean.IRequest;

/**
 * 拉取 country/city/zone 的协议
 */

public class CountryProtocol extends BaseProtocol {

    public CountryProtocol(IRequest request) {
        super(request);
    }

    @Override
    protected String getPath() {
        return Api.AREAS_LIST_PATH;
    }

    @Override
    public void send(AbsCallback callback, Object tag) {
        // The cache lifetime of 604800000 ms equals 7 × 24 × 60 × 60 × 1000; after that, a cached
        // area list no longer counts as present.
        OkGo.post(url)
                .id(Api.AREAS_LIST_CODE)
                .tag(tag)
                .params(params)
                .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                // 缓存 7 天
                .cacheTime(604800000L)
                .cacheKey(cacheKey)
                .execute(callback);
    }
}
