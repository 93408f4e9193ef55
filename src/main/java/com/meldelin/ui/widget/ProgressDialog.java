/*
 * A title-less dialog on a transparent window background that shows progress as a bar plus current
 * size, total size and a progress text, each set on its own by the caller.
 */
package com.meldelin.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldelin.R;

public class ProgressDialog extends Dialog {

    private TextView tv_currentSize;
    private TextView tv_totalSize;
    private TextView tv_progress;
    private ProgressBar pb;

    public ProgressDialog(Context context) {
        super(context);
        // Android requires requestWindowFeature before setContentView, and initView must follow
        // setContentView so findViewById can find the views.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setContentView(R.layout.dialog_progress);
        initView();
    }
    private void initView() {
        pb = (ProgressBar) findViewById(R.id.pb);
        tv_currentSize = (TextView) findViewById(R.id.tv_current_size);
        tv_totalSize = (TextView) findViewById(R.id.tv_total_size);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
    }
    public void setCurrentSize(String currentSize) {
        tv_currentSize.setText(currentSize);
    }
    public void setTotalSize(String totalSize) {
        // Adds the " / " separator so the current and total sizes read as one "current / total"
        // line.
        tv_totalSize.setText(" / " + totalSize);
    }

    public void setProgress(int progress) {
        pb.setProgress(progress);
    }

    public void setProgressText(String progressText) {
        tv_progress.setText(progressText);
    }


}
