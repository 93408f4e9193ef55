// Stand-in for the app's fork of OkGo 2.x, written for this project. Every callback carries the
// request's int id. All are called on the main thread: a(BaseRequest, id) first, then onSuccess
// or onError (with a(T, Call, id) or a(Call, Exception, id) for the cache), then a(T, Exception, id).
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** onBefore: before the request is sent. */
    public void a(BaseRequest request, int id) {
    }

    public abstract void onSuccess(T t, Call call, Response response, int id);

    /** onCacheSuccess: a result read from the cache. */
    public void a(T t, Call call, int id) {
    }

    public void onError(Call call, Response response, Exception e, int id) {
    }

    /** onCacheError: the cache had nothing to give. */
    public void a(Call call, Exception e, int id) {
    }

    /** onAfter: last call of a request; t is null on failure, e is null on success. */
    public void a(T t, Exception e, int id) {
    }

    /** downloadProgress: progress is 0..1, networkSpeed in bytes per second. */
    public void a(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    /** Turns the body into the result; called off the main thread. */
    public abstract T convertSuccess(Response response) throws Exception;
}
