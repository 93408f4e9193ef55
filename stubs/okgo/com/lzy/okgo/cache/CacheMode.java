// Stand-in for the app's fork of OkGo 2.x, written for this project: only the modes the app uses.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Network only, nothing is cached. */
    NO_CACHE,
    /** Network first; on failure the cached result goes to onCacheSuccess. */
    REQUEST_FAILED_READ_CACHE,
    /** A cached result that has not expired is used and no request is made. */
    IF_NONE_CACHE_REQUEST
}
