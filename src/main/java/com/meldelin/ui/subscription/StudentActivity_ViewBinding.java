/*
 * Fills and clears the package-private view fields of StudentActivity, which is why it sits in the
 * same package. The one-argument constructor passes the window's decor view as the root. The
 * two-argument one looks up each id under that root with a required, type-checked lookup and
 * assigns the result to the matching field. unbind nulls the same nine fields and forgets the
 * target, so each binding can be cleared only once.
 */
package com.meldelin.ui.subscription;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;

public class StudentActivity_ViewBinding implements Unbinder
{
	
	private StudentActivity target;
	
	@UiThread
	public StudentActivity_ViewBinding(StudentActivity target)
	{
		// The decor view is the root of the whole window, so every id in the activity's content
		// layout can be found beneath it.
		this(target, target.getWindow().getDecorView());
	}
	
	@UiThread
	public StudentActivity_ViewBinding(StudentActivity target, View source)
	{
		// The target is kept so unbind can later reach and clear exactly the fields assigned
		// below.
		this.target = target;
		
		target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
		target.etStudent = Utils.findRequiredViewAsType(source, R.id.et_student, "field 'etStudent'", EditText.class);
		target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
		target.btnAddStudent = Utils.findRequiredViewAsType(source, R.id.btn_add_student, "field 'btnAddStudent'", Button.class);
		target.rlNormalTitle = Utils.findRequiredViewAsType(source, R.id.rl_normal_title, "field 'rlNormalTitle'", RelativeLayout.class);
		target.rvStudent = Utils.findRequiredViewAsType(source, R.id.rv_student, "field 'rvStudent'", RecyclerView.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
		target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
	}
	
	@Override
	@CallSuper
	public void unbind()
	{
		StudentActivity target = this.target;
		// A null target means unbind already ran on this binding, so a second call throws instead
		// of silently doing nothing.
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;
		
		target.tvRight = null;
		target.etStudent = null;
		target.ivBack = null;
		target.btnAddStudent = null;
		target.rlNormalTitle = null;
		target.rvStudent = null;
		target.tvTitle = null;
		target.ivArrow = null;
		target.llTitle = null;
	}
}
