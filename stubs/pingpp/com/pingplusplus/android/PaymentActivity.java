// Stand-in for the Ping++ payment SDK (com.pingplusplus.android), written for this project; not
// the vendor's code.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The SDK's payment screen (declared in the app's manifest). No channel can pay here: it closes at
 * once with pay_result "fail" (or Pingpp.testPayResult, which only tests set).
 */
public class PaymentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result = Pingpp.testPayResult != null ? Pingpp.testPayResult : "fail";
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        data.putExtra("error_msg", "success".equals(result) ? "" : "channel_returns_fail");
        data.putExtra("extra_msg", "no payment channel here");
        setResult(RESULT_OK, data);
        finish();
    }
}
