/*
 * Abstract base activity that registers itself with the default EventBus when created and
 * unregisters when destroyed, so subclass subscriber methods receive events only during that span.
 */
package com.meldelin.ui.levelZero;

import android.os.Bundle;

import com.meldelin.ui.BaseActivity;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public abstract class EntryBaseCourseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
