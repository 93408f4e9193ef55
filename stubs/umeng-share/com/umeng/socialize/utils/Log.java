// Stand-in for UMeng share (com.umeng.socialize), written for this project; not the vendor's code.
package com.umeng.socialize.utils;

/**
 * The SDK's logger. c(tag, message) writes to the Android log.
 */
public class Log {
    public static void c(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
