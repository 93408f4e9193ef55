// Stand-in for the app's fork of OkGo 2.x, written for this project. Every callback carries the
// request's int id. All are called on the main thread: onBefore first, then onSuccess or onError
// (with onCacheSuccess or onCacheError for the cache), then onAfter.
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** Before the request is sent. */
    public void onBefore(BaseRequest request, int id) {
    }

    public abstract void onSuccess(T t, Call call, Response response, int id);

    /** A result read from the cache. */
    public void onCacheSuccess(T t, Call call, int id) {
    }

    public void onError(Call call, Response response, Exception e, int id) {
    }

    /** The cache had nothing to give. */
    public void onCacheError(Call call, Exception e, int id) {
    }

    /** Last call of a request; t is null on failure, e is null on success. */
    public void onAfter(T t, Exception e, int id) {
    }

    /** Progress is 0..1, networkSpeed in bytes per second. */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    /** Turns the body into the result; called off the main thread. */
    public abstract T convertSuccess(Response response) throws Exception;
}
