/*
 * Binds MemberIntroActivity's four views by id and clears them on unbind: the stem text, the
 * feature list, the close button and the plans button. The two constructors differ only in the
 * root view searched. After the single allowed unbind(), the activity fields are null and would
 * throw a NullPointerException if dereferenced.
 */
package com.meldelin.ui.subscription;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;

public class MemberIntroActivity_ViewBinding implements Unbinder
{
  private MemberIntroActivity target;

  @UiThread
  public MemberIntroActivity_ViewBinding(MemberIntroActivity paramMemberIntroActivity)
  {
    // Searches the whole window through its decor view, which needs the activity's content view to
    // be set already.
    this(paramMemberIntroActivity, paramMemberIntroActivity.getWindow().getDecorView());
  }

  @UiThread
  public MemberIntroActivity_ViewBinding(MemberIntroActivity paramMemberIntroActivity, View paramView)
  {
    this.target = paramMemberIntroActivity;
    paramMemberIntroActivity.tvStem = Utils.findRequiredViewAsType(paramView, R.id.tv_stem, "field 'tvStem'", TextView.class);
    paramMemberIntroActivity.lvMemberIntro = Utils.findRequiredViewAsType(paramView, R.id.lv_member_intro, "field 'lvMemberIntro'", ListView.class);
    paramMemberIntroActivity.ibClose = Utils.findRequiredViewAsType(paramView, R.id.ib_close, "field 'ibClose'", ImageButton.class);
    paramMemberIntroActivity.btnViewPlans = Utils.findRequiredViewAsType(paramView, R.id.btn_view_plans, "field 'btnViewPlans'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    MemberIntroActivity localMemberIntroActivity = this.target;
    // A repeated unbind() throws because target was already set to null.
    if (localMemberIntroActivity == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    localMemberIntroActivity.tvStem = null;
    localMemberIntroActivity.lvMemberIntro = null;
    localMemberIntroActivity.ibClose = null;
    localMemberIntroActivity.btnViewPlans = null;
  }
}
