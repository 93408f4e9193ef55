// Stand-in for UMeng share (com.umeng.socialize), written for this project; not the vendor's code.
package com.umeng.socialize;

public class Config {
    /** Whether a share to an app that is not installed opens the app store. Read by nobody here. */
    public static boolean isJumptoAppStore = false;
}
