// Stand-in for UMeng share (com.umeng.socialize), written for this project; not the vendor's code.
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {
    /** No platform app is installed here. */
    public static boolean isAppInstalled(String packageName, Context context) {
        return false;
    }
}
