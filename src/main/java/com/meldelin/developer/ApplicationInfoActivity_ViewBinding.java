/*
 * Looks up every view that ApplicationInfoActivity declares with BindView and assigns it to the
 * matching activity field, then clears those fields in unbind. The one-argument constructor
 * searches the window's decor view, so binding must happen after the activity's layout has been
 * set.
 */
package com.meldelin.developer;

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
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing from the layout or the
    // view has another class, so layout ids and field types must stay in step.
    target.tvUserId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'tvUserId'", TextView.class);
    target.tvDeviceUID = Utils.findRequiredViewAsType(source, R.id.tvDeviceUID, "field 'tvDeviceUID'", TextView.class);
    target.tvModelNumber = Utils.findRequiredViewAsType(source, R.id.tv_model_number, "field 'tvModelNumber'", TextView.class);
    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
    target.tvTargetAppStore = Utils.findRequiredViewAsType(source, R.id.tv_target_app_store, "field 'tvTargetAppStore'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvAndroidVersion = Utils.findRequiredViewAsType(source, R.id.tv_android_version, "field 'tvAndroidVersion'", TextView.class);
    target.tvDeviceType = Utils.findRequiredViewAsType(source, R.id.tvDeviceType, "field 'tvDeviceType'", TextView.class);
    target.tvServiceEnvironment = Utils.findRequiredViewAsType(source, R.id.tv_service_environment, "field 'tvServiceEnvironment'", TextView.class);
    target.tvCheat = Utils.findRequiredViewAsType(source, R.id.tv_cheat, "field 'tvCheat'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplicationInfoActivity target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of silently
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field leaves the activity holding no references to its views after unbind.
    target.tvUserId = null;
    target.tvDeviceUID = null;
    target.tvModelNumber = null;
    target.tvAppVersion = null;
    target.tvTargetAppStore = null;
    target.ivBack = null;
    target.tvAndroidVersion = null;
    target.tvDeviceType = null;
    target.tvServiceEnvironment = null;
    target.tvCheat = null;
    target.tvTitle = null;
  }
}
