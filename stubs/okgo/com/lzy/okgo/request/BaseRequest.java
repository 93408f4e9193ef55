// Stand-in for the app's fork of OkGo 2.x, written for this project. Requests go over OkHttp;
// the cache is kept in memory.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {

    /** cacheKey -> {result, time saved in ms} */
    private static final Map<String, Object[]> CACHE = new ConcurrentHashMap<>();

    protected String url;
    protected Object tag;
    protected int id;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected String cacheKey;
    protected long cacheTime = -1;
    protected long connectTimeout;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();

    /**
     * Only the URL is set, where OkGo 2.x's constructor also adds Accept-Language and User-Agent
     * headers and the OkGo instance's common headers and params.
     */
    public BaseRequest(String url) {
        this.url = url;
    }

    /** The fork's request code, handed to every callback. */
    public R id(int id) {
        this.id = id;
        return (R) this;
    }

    /** For OkGo.cancelTag */
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    /** In ms */
    public R connTimeOut(long connTimeOut) {
        this.connectTimeout = connTimeOut;
        return (R) this;
    }

    /** In ms; -1 never expires */
    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    public R params(HttpParams params) {
        if (params != null) {
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    this.params.put(entry.getKey(), value);
                }
            }
        }
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        if (headers != null) {
            this.headers.headersMap.putAll(headers.headersMap);
        }
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    /** The OkHttp request, with the headers and the tag. */
    protected abstract Request generateRequest();

    /** A new OkHttp call for this request; OkServer downloads use it too. */
    public Call getCall() {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        if (connectTimeout > 0) {
            client = client.newBuilder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS).build();
        }
        return client.newCall(generateRequest());
    }

    protected Request.Builder requestBuilder() {
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        if (tag != null) {
            builder.tag(tag);
        }
        return builder;
    }

    /** Sends the request and calls back on the main thread; a null callback ignores the answer. */
    public void execute(AbsCallback<?> callback) {
        final AbsCallback<Object> cb = (AbsCallback<Object>) (callback != null ? callback : IGNORE);
        final BaseRequest request = this;
        // The default key is the URL followed by the map's text, e.g. x{a=[1]}, where OkGo 2.x
        // uses the URL with its query, x?a=1.
        if (cacheKey == null) {
            cacheKey = url + params.urlParamsMap;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                cb.onBefore(request, id);
            }
        });
        if (cacheMode == CacheMode.IF_NONE_CACHE_REQUEST) {
            final Object cached = readCache();
            if (cached != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onCacheSuccess(cached, (Call) null, id);
                        cb.onAfter(cached, (Exception) null, id);
                    }
                });
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onCacheError((Call) null, new IOException("no cache"), id);
                }
            });
        }
        Call call;
        try {
            call = getCall();
        } catch (RuntimeException e) {
            fail(cb, null, null, e);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    fail(cb, call, null, e);
                }
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    // Any code outside 200 to 299 fails here, where OkGo 2.x fails only 404 and
                    // codes of 500 and up and hands other codes to convertSuccess.
                    if (!response.isSuccessful()) {
                        fail(cb, call, response, new IOException("HTTP " + response.code()));
                        return;
                    }
                    final Object data = cb.convertSuccess(response);
                    if (cacheMode != CacheMode.NO_CACHE && data != null) {
                        CACHE.put(cacheKey, new Object[]{data, System.currentTimeMillis()});
                    }
                    if (call.isCanceled()) {
                        return;
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (call.isCanceled()) {
                                return;
                            }
                            cb.onSuccess(data, call, response, id);
                            cb.onAfter(data, (Exception) null, id);
                        }
                    });
                } catch (Exception e) {
                    if (!call.isCanceled()) {
                        fail(cb, call, response, e);
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    private static final AbsCallback<String> IGNORE = new StringCallback() {
        @Override
        public void onSuccess(String s, Call call, Response response, int id) {
        }
    };

    /** onError, then with REQUEST_FAILED_READ_CACHE the cached result (or onCacheError), then onAfter. */
    private void fail(final AbsCallback<Object> cb, final Call call, final Response response, final Exception e) {
        final boolean readCache = cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE;
        final Object cached = readCache ? readCache() : null;
        post(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled()) {
                    return;
                }
                cb.onError(call, response, e, id);
                if (!readCache) {
                    cb.onAfter((Object) null, e, id);
                } else if (cached != null) {
                    cb.onCacheSuccess(cached, call, id);
                    cb.onAfter(cached, (Exception) null, id);
                } else {
                    Exception noCache = new IOException("request failed and nothing is cached", e);
                    cb.onCacheError(call, noCache, id);
                    cb.onAfter((Object) null, noCache, id);
                }
            }
        });
    }

    private Object readCache() {
        Object[] entry = CACHE.get(cacheKey);
        if (entry == null) {
            return null;
        }
        if (cacheTime >= 0 && System.currentTimeMillis() - (Long) entry[1] > cacheTime) {
            CACHE.remove(cacheKey);
            return null;
        }
        return entry[0];
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }
}
