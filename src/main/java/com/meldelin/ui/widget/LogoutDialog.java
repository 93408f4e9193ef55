package com.meldelin.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.meldelin.R;

/**
 * A dialog with no title bar showing a message and one confirm button. The confirm button
 * dismisses it and then calls the OnExitClickListener. Only the button (or the caller's key
 * listener) closes it. The views are bound in the constructor, so the setters work before and
 * after show().
 */
public class LogoutDialog extends Dialog {

    private TextView contentView;
    private TextView confirmView;
    private OnExitClickListener onExitClickListener;

    public LogoutDialog(Context context) {
        super(context);
        // Must come before setContentView, or the title bar cannot be removed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setContentView(R.layout.dialog_logout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        contentView = (TextView) findViewById(R.id.tv_message);
        confirmView = (TextView) findViewById(R.id.btn_exit);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onExitClickListener != null) {
                    onExitClickListener.onExitClick();
                }
            }
        });
    }

    public void setContentText(String content) {
        contentView.setText(content);
    }

    public void setConfirmText(String confirm) {
        confirmView.setText(confirm);
    }

    public void setOnExitClickListener(OnExitClickListener onExitClickListener) {
        this.onExitClickListener = onExitClickListener;
    }

    public interface OnExitClickListener {
        void onExitClick();
    }
}
