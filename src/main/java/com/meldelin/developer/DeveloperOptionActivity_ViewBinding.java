/*
 * Finds each view that DeveloperOptionActivity declares with BindView and stores it in the
 * matching field, and unbind clears those fields again. The one-argument constructor searches the
 * activity's decor view, so it must run after the layout has been set, and every bound id must
 * exist in that layout.
 */
package com.meldelin.developer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;
import com.meldelin.ui.widget.SwitchButton;

public class DeveloperOptionActivity_ViewBinding implements Unbinder {
  private DeveloperOptionActivity target;

  @UiThread
  public DeveloperOptionActivity_ViewBinding(DeveloperOptionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeveloperOptionActivity_ViewBinding(DeveloperOptionActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class throws with the quoted field name, so changing a
    // view's id or widget type in the layout needs the matching field changed too.
    target.switchGooglePlay = Utils.findRequiredViewAsType(source, R.id.switch_google_play, "field 'switchGooglePlay'", SwitchButton.class);
    target.rlGooglePlay = Utils.findRequiredViewAsType(source, R.id.rl_google_play, "field 'rlGooglePlay'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlCleanCache = Utils.findRequiredViewAsType(source, R.id.rl_clean_cache, "field 'rlCleanCache'", RelativeLayout.class);
    target.rlCheat = Utils.findRequiredViewAsType(source, R.id.rl_cheat, "field 'rlCheat'", RelativeLayout.class);
    target.rlModifyDeviceInfo = Utils.findRequiredViewAsType(source, R.id.rlModifyDeviceInfo, "field 'rlModifyDeviceInfo'", RelativeLayout.class);
    target.switchCheat = Utils.findRequiredViewAsType(source, R.id.switch_cheat, "field 'switchCheat'", SwitchButton.class);
    target.rlPublishApi = Utils.findRequiredViewAsType(source, R.id.rl_publish_api, "field 'rlPublishApi'", RelativeLayout.class);
    target.switchPublishApi = Utils.findRequiredViewAsType(source, R.id.switch_publish_api, "field 'switchPublishApi'", SwitchButton.class);
    target.rlApplicationInfo = Utils.findRequiredViewAsType(source, R.id.rl_application_info, "field 'rlApplicationInfo'", RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeveloperOptionActivity target = this.target;
    // target is cleared first so that a repeated unbind throws rather than clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field leaves the activity holding no view references once unbind returns.
    target.switchGooglePlay = null;
    target.rlGooglePlay = null;
    target.tvTitle = null;
    target.rlCleanCache = null;
    target.rlCheat = null;
    target.rlModifyDeviceInfo = null;
    target.switchCheat = null;
    target.rlPublishApi = null;
    target.switchPublishApi = null;
    target.rlApplicationInfo = null;
    target.ivBack = null;
  }
}
