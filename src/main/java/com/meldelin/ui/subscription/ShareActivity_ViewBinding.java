/*
 * Binds ShareActivity's thirteen views by id and clears them on unbind. They are the invite code,
 * six other texts, the back arrow and five platform buttons. The constructor must run after the
 * layout is inflated, because every lookup is required and throws when its id is absent.
 * ShareActivity's listener setup and text updates then rely on these fields being non-null.
 * unbind() can be called once, and it nulls all thirteen fields.
 */
package com.meldelin.ui.subscription;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;

public class ShareActivity_ViewBinding
  implements Unbinder
{
  private ShareActivity target;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity paramShareActivity)
  {
    // The root is the window's decor view, which covers the whole activity window.
    this(paramShareActivity, paramShareActivity.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity paramShareActivity, View paramView)
  {
    // target is recorded first. A lookup that throws leaves the fields assigned before it in
    // place.
    this.target = paramShareActivity;
    // Each quoted string only names the field in the error raised when the id is missing or the
    // view is of a different class.
    paramShareActivity.tvInviteCode = Utils.findRequiredViewAsType(paramView, R.id.tv_invite_code, "field 'tvInviteCode'", TextView.class);
    paramShareActivity.tvAmount = Utils.findRequiredViewAsType(paramView, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    paramShareActivity.ibWechat = Utils.findRequiredViewAsType(paramView, R.id.ib_wechat, "field 'ibWechat'", ImageButton.class);
    paramShareActivity.ibTwitter = Utils.findRequiredViewAsType(paramView, R.id.ib_twitter, "field 'ibTwitter'", ImageButton.class);
    paramShareActivity.ivBack = Utils.findRequiredViewAsType(paramView, R.id.iv_back, "field 'ivBack'", ImageView.class);
    paramShareActivity.tvShareWithSomeone = Utils.findRequiredViewAsType(paramView, R.id.tv_share_with_someone, "field 'tvShareWithSomeone'", TextView.class);
    paramShareActivity.tvDetail = Utils.findRequiredViewAsType(paramView, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    paramShareActivity.ibMoments = Utils.findRequiredViewAsType(paramView, R.id.ib_moments, "field 'ibMoments'", ImageButton.class);
    paramShareActivity.tvDescTeacher = Utils.findRequiredViewAsType(paramView, R.id.tv_desc_teacher, "field 'tvDescTeacher'", TextView.class);
    paramShareActivity.ibGPlus = Utils.findRequiredViewAsType(paramView, R.id.ib_gplus, "field 'ibGPlus'", ImageButton.class);
    paramShareActivity.tvDesc = Utils.findRequiredViewAsType(paramView, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    paramShareActivity.tvTitle = Utils.findRequiredViewAsType(paramView, R.id.tv_title, "field 'tvTitle'", TextView.class);
    paramShareActivity.ibFacebook = Utils.findRequiredViewAsType(paramView, R.id.ib_facebook, "field 'ibFacebook'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    ShareActivity localShareActivity = this.target;
    // Thrown when unbind() runs again after target has been cleared.
    if (localShareActivity == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // The cleared fields match the thirteen assigned in the constructor. Activity code that
    // touches them after unbind would dereference null.
    localShareActivity.tvInviteCode = null;
    localShareActivity.tvAmount = null;
    localShareActivity.ibWechat = null;
    localShareActivity.ibTwitter = null;
    localShareActivity.ivBack = null;
    localShareActivity.tvShareWithSomeone = null;
    localShareActivity.tvDetail = null;
    localShareActivity.ibMoments = null;
    localShareActivity.tvDescTeacher = null;
    localShareActivity.ibGPlus = null;
    localShareActivity.tvDesc = null;
    localShareActivity.tvTitle = null;
    localShareActivity.ibFacebook = null;
  }
}
