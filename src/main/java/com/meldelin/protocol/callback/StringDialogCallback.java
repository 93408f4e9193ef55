/*
 * Shows a loading dialog, built for the given activity, when an OkGo string request starts and
 * dismisses it in onAfter, which receives either the response string or the exception. Subclasses
 * supply the result handling themselves.
 */
package com.meldelin.protocol.callback;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.meldelin.ui.widget.LoadingDialog;

/**
 * 带 LoadingDialog Callback
 */
public abstract class StringDialogCallback extends StringCallback {

    private LoadingDialog loadingDialog;

    public StringDialogCallback(Activity activity) {
        loadingDialog = new LoadingDialog(activity);
    }

    @Override
    public void onBefore(BaseRequest baseRequest, int id) {
        super.onBefore(baseRequest, id);
        // The isShowing check means a second onBefore on the same callback does not show the
        // dialog again while it is already up.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onAfter(@Nullable String s, Exception e, int id) {
        super.onAfter(s, e, id);
        // Dismissal happens in onAfter rather than in onSuccess, so the dialog also closes after
        // an error.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
