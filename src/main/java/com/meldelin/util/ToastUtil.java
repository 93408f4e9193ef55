/*
 * Shows short or long toasts from a string or a string resource, always with the application
 * context, so no Activity is needed.
 */
package com.meldelin.util;

import android.widget.Toast;

import com.meldelin.global.App;

/**
 * 全局 Toast，使用 Application 的 Context
 */
public class ToastUtil {

    public static void showShort(String message) {
        Toast.makeText(App.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showShortRes(int stringRes) {
        Toast.makeText(App.getAppContext(), stringRes, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String message) {
        Toast.makeText(App.getAppContext(), message, Toast.LENGTH_LONG).show();
    }

    public static void showLongRes(int stringRes) {
        Toast.makeText(App.getAppContext(), stringRes, Toast.LENGTH_LONG).show();
    }
}
