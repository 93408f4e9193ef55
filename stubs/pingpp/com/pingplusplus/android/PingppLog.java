// Stand-in for the Ping++ payment SDK (com.pingplusplus.android), written for this project; not
// the vendor's code.
package com.pingplusplus.android;

public class PingppLog {
    /** Whether the SDK logs what it does. */
    public static boolean DEBUG = false;
}
