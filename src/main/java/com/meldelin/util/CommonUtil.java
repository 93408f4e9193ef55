/*
 * Static shortcuts for resources, posting to the main thread and starting activities. Each
 * resource lookup goes through the application context from App, so these can be called without an
 * Activity.
 */
package com.meldelin.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.meldelin.global.App;

/**
 * 资源与界面的常用方法，都通过 Application 的 Context 取资源
 */
public class CommonUtil {

    /**
     * Created when the class loads and bound to the main looper, so posted work runs on the UI
     * thread whichever thread calls.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static Context getContext() {
        return App.getAppContext();
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }

    /**
     * 尺寸的像素值
     */
    public static int getDimensionPixelSize(int dimenRes) {
        return getContext().getResources().getDimensionPixelSize(dimenRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(getContext(), drawableRes);
    }

    public static String getString(int stringRes) {
        return getContext().getString(stringRes);
    }

    public static String[] getStringArray(int arrayRes) {
        return getContext().getResources().getStringArray(arrayRes);
    }

    /**
     * Posts to the main thread, also when already on it.
     */
    public static void runOnUiThread(Runnable runnable) {
        // The runnable runs after the current main-thread work, never inline.
        mainHandler.post(runnable);
    }

    /**
     * A context that is not an Activity starts it in a new task.
     */
    public static void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
