/*
 * Looks up the ten views DeveloperOptionActivity works with (back arrow, title, five clickable
 * rows and three SwitchButtons), assigns them to its fields, and nulls them all in unbind. Each
 * lookup is required, so the layout must hold every id with a matching view type or construction
 * throws.
 */
package com.meldelin.ui.setting;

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
    // The decor view is the root of the whole window, so any view in the activity's content can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeveloperOptionActivity_ViewBinding(DeveloperOptionActivity target, View source) {
    this.target = target;

    // The lookups are independent; each assigns only its own field, so their order does not
    // matter.
    target.switchCheat = Utils.findRequiredViewAsType(source, R.id.switch_cheat, "field 'switchCheat'", SwitchButton.class);
    target.rlCheat = Utils.findRequiredViewAsType(source, R.id.rl_cheat, "field 'rlCheat'", RelativeLayout.class);
    target.rlApplicationInfo = Utils.findRequiredViewAsType(source, R.id.rl_application_info, "field 'rlApplicationInfo'", RelativeLayout.class);
    target.switchGooglePlay = Utils.findRequiredViewAsType(source, R.id.switch_google_play, "field 'switchGooglePlay'", SwitchButton.class);
    target.switchPublishApi = Utils.findRequiredViewAsType(source, R.id.switch_publish_api, "field 'switchPublishApi'", SwitchButton.class);
    target.rlCleanCache = Utils.findRequiredViewAsType(source, R.id.rl_clean_cache, "field 'rlCleanCache'", RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, 2131689657, "field 'ivBack'", ImageView.class);
    target.rlGooglePlay = Utils.findRequiredViewAsType(source, R.id.rl_google_play, "field 'rlGooglePlay'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, 2131689658, "field 'tvTitle'", TextView.class);
    target.rlPublishApi = Utils.findRequiredViewAsType(source, R.id.rl_publish_api, "field 'rlPublishApi'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeveloperOptionActivity target = this.target;
    // Guards against a second unbind: target is set to null just below, so only the first call
    // clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchCheat = null;
    target.rlCheat = null;
    target.rlApplicationInfo = null;
    target.switchGooglePlay = null;
    target.switchPublishApi = null;
    target.rlCleanCache = null;
    target.ivBack = null;
    target.rlGooglePlay = null;
    target.tvTitle = null;
    target.rlPublishApi = null;
  }
}
