// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), written for this project; not the
// vendor's code.
package com.iflytek.cloud;

/**
 * Hears when the engine has started.
 */
public interface InitListener {
    void onInit(int code);
}
