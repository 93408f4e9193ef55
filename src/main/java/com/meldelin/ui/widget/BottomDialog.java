/*
 * Dialog pinned to the bottom of the screen, showing option rows and a cancel row from
 * dialog_setting_bottom. The constructor sets up the window, inflates the layout and looks up the
 * rows into public fields for callers to fill and wire. It then makes the cancel row cancel the
 * dialog.
 */
package com.meldelin.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.meldelin.R;

public class BottomDialog extends Dialog
{
	/**
	 * Field initializers run after the Dialog constructor returns, so getWindow already has a
	 * window to return here.
	 */
	public Window mWindow = getWindow();
	public TextView tvFirst, tvSecond, tvLast, tvCancel;
	public View vDivider1;
	
	public BottomDialog(Context context)
	{
		super(context);
		// Window features must be requested before setContentView adds content, so this has to
		// stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//无边框
		mWindow.setBackgroundDrawableResource(R.color.transparent);
		mWindow.setWindowAnimations(R.style.dialogWindowAnim);
		mWindow.setGravity(Gravity.BOTTOM);//位于底部
		setContentView(R.layout.dialog_setting_bottom);
		initViews();
		setCancelListener();
	}
	
	private void initViews()
	{
		tvFirst = (TextView) findViewById(R.id.tv_first);
		vDivider1 = findViewById(R.id.v_divider1);
		tvSecond = (TextView) findViewById(R.id.tv_second);
		tvLast = (TextView) findViewById(R.id.tv_last);
		tvCancel = (TextView) findViewById(R.id.tv_cancle);
	}
	
	public void setCancelListener()
	{
		tvCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				cancel();
			}
		});
	}
}
