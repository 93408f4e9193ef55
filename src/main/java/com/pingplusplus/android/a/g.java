/*
 * Forwards the chrome callbacks of e's web view. Closing a window destroys it and calls
 * onBackPressed on the owner's b. File chooser requests go to e's image chooser.
 */
package com.pingplusplus.android.a;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pingplusplus.android.WebViewEx;

class g extends WebViewEx.a {

    final e b;

    g(e owner, WebViewEx webViewEx) {
        // The qualified super call binds this inner-class instance to the given web view.
        webViewEx.super();
        this.b = owner;
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        window.destroy();
        b.b.onBackPressed();
    }

    @Override
    public boolean onShowFileChooser(android.webkit.WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        b.a(filePathCallback);
        // Returning true tells WebView that the callback will be answered later.
        return true;
    }

}
