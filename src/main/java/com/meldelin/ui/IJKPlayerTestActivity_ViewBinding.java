/*
 * ButterKnife binding for IJKPlayerTestActivity. The constructors find the view with id ijkPlayer
 * in the given root, or in the window's decor view by default, and assign it to the activity's
 * videoView field. unbind clears that field and the stored target.
 */
package com.meldelin.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;

import tv.danmaku.ijk.media.widget.media.IjkVideoView;

public class IJKPlayerTestActivity_ViewBinding implements Unbinder {
  private IJKPlayerTestActivity target;

  @UiThread
  public IJKPlayerTestActivity_ViewBinding(IJKPlayerTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IJKPlayerTestActivity_ViewBinding(IJKPlayerTestActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not an IjkVideoView, and
    // the field description appears in that error message.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.ijkPlayer, "field \'videoView\'", IjkVideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IJKPlayerTestActivity target = this.target;
    // Calling unbind a second time throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
  }
}
