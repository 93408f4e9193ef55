// Stand-in for the Ping++ payment SDK (com.pingplusplus.android), written for this project; not
// the vendor's code.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * No payment channel here: createPayment opens PaymentActivity, which answers the calling
 * activity (onActivityResult, REQUEST_CODE_PAYMENT) that nothing was paid.
 */
public class Pingpp {
    private static final String TAG = "Pingpp";
    /** The request code the payment result comes back under */
    public static final int REQUEST_CODE_PAYMENT = 1010;
    /**
     * For tests only: the pay_result the next payments answer instead of "fail" (e.g. "success");
     * a test that sets it puts it back to null.
     */
    public static String testPayResult;

    public static void createPayment(Activity activity, String charge) {
        if (PingppLog.DEBUG) {
            Log.d(TAG, "createPayment: " + charge);
        }
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra("charge", charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
