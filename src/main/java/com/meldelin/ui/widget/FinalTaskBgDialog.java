/*
 * Shows a dialog with no title bar on a transparent window, holding a background text and a start
 * button that callers reach through its public fields.
 */
package com.meldelin.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.meldelin.R;

public class FinalTaskBgDialog extends Dialog{

    public TextView tvBgInfo;
    public Button btnStart;

    public FinalTaskBgDialog(Context context) {
        super(context);
        // The title feature has to be requested before setContentView, and initViews runs after it
        // because the views are looked up in that content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        this.setContentView(R.layout.dialog_final_task_bg_info);

        initViews();
    }

    private void initViews(){
        tvBgInfo = (TextView) findViewById(R.id.tv_bg_info);
        btnStart = (Button) findViewById(R.id.btn_start);
    }

    public void setBgInfo(String text){
        tvBgInfo.setText(text);
    }
}
