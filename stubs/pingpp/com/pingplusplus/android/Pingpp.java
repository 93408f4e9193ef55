// Stand-in for the Ping++ payment SDK (com.pingplusplus.android), written for this project; not
// the vendor's code.
package com.pingplusplus.android;

import android.app.Activity;
import android.util.Log;

/**
 * Pays nothing: no payment screen opens, so no result comes back to the calling activity.
 */
public class Pingpp {
    private static final String TAG = "Pingpp";

    public static void createPayment(Activity activity, String charge) {
        if (PingppLog.DEBUG) {
            Log.d(TAG, "createPayment: no payment channel here, nothing is paid");
        }
    }
}
