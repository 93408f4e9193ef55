// Stand-in for UMeng analytics (com.umeng.analytics), written for this project; not the vendor's code.
package com.umeng.analytics;

import android.content.Context;

import java.util.List;

/**
 * Records nothing.
 */
public class MobclickAgent {

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, List<String> keyPath, int value, String label) {
    }
}
