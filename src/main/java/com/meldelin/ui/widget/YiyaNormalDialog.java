/*
 * A simple message dialog. The constructor sets up a title-less, transparent window with the
 * normal layout, finds the title, message and close views, and makes the close button dismiss the
 * dialog. setTitleText and setMessageText can therefore be called right after construction.
 */
package com.meldelin.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.meldelin.R;

public class YiyaNormalDialog extends Dialog {

    private ImageButton closeButton;
    private TextView messageView;
    private TextView titleView;

    public YiyaNormalDialog(Context context) {
        super(context);
        // The no-title feature has to be requested before setContentView adds content, or the
        // window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setContentView(R.layout.dialog_normal);

        // Views are found before listeners are set, because setupListeners uses closeButton.
        bindViews();
        setupListeners();
    }

    private void bindViews(){
        titleView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_message);
        closeButton = (ImageButton) findViewById(R.id.ib_close);
    }

    private void setupListeners(){
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setMessageText(String message){
        messageView.setText(message);
    }

    public void setTitleText(String title){
        titleView.setText(title);
    }
}
