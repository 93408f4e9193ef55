/*
 * Screen that supplies activity_student as its layout through getLayoutId, binds its views into
 * annotated fields and reacts to two of them. onCreate binds first and then registers the activity
 * itself as click listener for the back icon and the add button. onClick tells them apart by view
 * id: back closes the screen, add only writes a log line.
 */
package com.meldelin.ui.subscription;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldelin.R;
import com.meldelin.ui.BaseActivity;

public class StudentActivity extends BaseActivity implements View.OnClickListener
{
	@BindView(R.id.tv_right)
	TextView tvRight;
	@BindView(R.id.et_student)
	EditText etStudent;
	@BindView(R.id.iv_back)
	ImageView ivBack;
	@BindView(R.id.btn_add_student)
	Button btnAddStudent;
	@BindView(R.id.rl_normal_title)
	RelativeLayout rlNormalTitle;
	@BindView(R.id.rv_student)
	RecyclerView rvStudent;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.iv_arrow)
	ImageView ivArrow;
	@BindView(R.id.ll_title)
	LinearLayout llTitle;
	
	private static final String TAG = "StudentActivity";
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_student;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The annotated fields stay null until this bind call fills them, so the two
		// setOnClickListener lines below must come after it.
		ButterKnife.bind(this);
		ivBack.setOnClickListener(this);
		btnAddStudent.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_back:
				finish();
				break;
			
			case R.id.btn_add_student:
				Log.i(TAG, "onClick: addStudent");
				break;
			
		}
	}
}
