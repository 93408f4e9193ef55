/*
 * Connects the nine view fields of ApplicationInfoActivity to the views in its layout and releases
 * them again. The constructor that takes a source view does the lookups; the one-argument form
 * passes the activity's window decor view as that source. Every field is required, so a layout
 * missing any of these ids fails here instead of later in initView.
 */
package com.meldelin.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;

public class ApplicationInfoActivity_ViewBinding implements Unbinder {
  private ApplicationInfoActivity target;

  @UiThread
  public ApplicationInfoActivity_ViewBinding(ApplicationInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplicationInfoActivity_ViewBinding(ApplicationInfoActivity target, View source) {
    // Kept so that unbind can reach the activity's fields later.
    this.target = target;

    target.tvModelNumber = Utils.findRequiredViewAsType(source, R.id.tv_model_number, "field 'tvModelNumber'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, 2131689657, "field 'ivBack'", ImageView.class);
    target.tvCheat = Utils.findRequiredViewAsType(source, R.id.tv_cheat, "field 'tvCheat'", TextView.class);
    target.tvUserId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'tvUserId'", TextView.class);
    target.tvAndroidVersion = Utils.findRequiredViewAsType(source, R.id.tv_android_version, "field 'tvAndroidVersion'", TextView.class);
    target.tvTargetAppStore = Utils.findRequiredViewAsType(source, R.id.tv_target_app_store, "field 'tvTargetAppStore'", TextView.class);
    target.tvServiceEnvironment = Utils.findRequiredViewAsType(source, R.id.tv_service_environment, "field 'tvServiceEnvironment'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, 2131689658, "field 'tvTitle'", TextView.class);
    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplicationInfoActivity target = this.target;
    // A null target means unbind has already run; failing here stops the fields from being cleared
    // a second time through a stale binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once unbound.
    target.tvModelNumber = null;
    target.ivBack = null;
    target.tvCheat = null;
    target.tvUserId = null;
    target.tvAndroidVersion = null;
    target.tvTargetAppStore = null;
    target.tvServiceEnvironment = null;
    target.tvTitle = null;
    target.tvAppVersion = null;
  }
}
