// Stand-in for UMeng analytics (com.umeng.analytics), written for this project; not the vendor's code.
package com.umeng.analytics;

import android.content.Context;

import java.util.List;

/**
 * Records nothing. The one-letter names are the ones the app's callers use; the SDK's names are
 * noted beside them.
 */
public class MobclickAgent {

    /** onPageStart */
    public static void a(String pageName) {
    }

    /** onPageEnd */
    public static void b(String pageName) {
    }

    /** onResume */
    public static void b(Context context) {
    }

    /** onPause */
    public static void a(Context context) {
    }

    /** onEvent(Context, String) */
    public static void c(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, List<String> keyPath, int value, String label) {
    }
}
