/*
 * Reads a channel name and its credential from a JSON object, picks the URL for that channel and
 * passes it to a(url, null), keeping a copy in c. For qgbc_wap the URL sits one level deeper under
 * a "url" key. a() installs f and g as the web view's clients, and g calls back into this class to
 * open an image chooser.
 */
package com.pingplusplus.android.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.pingplusplus.android.j;

import org.json.JSONObject;

public class e extends j {

    boolean n = true;

    public e(Activity activity, JSONObject params) {
        super(activity, params);
    }

    @Override
    protected void a(JSONObject jsonObject) {

        h = jsonObject.optString("channel");
        JSONObject credential = jsonObject.optJSONObject("credential");

        String url;

        // qgbc_wap keeps its url inside a nested object
        if (!"qgbc_wap".equals(h)) {
            // The credential object must be present here, because optJSONObject returns null for a
            // missing key.
            url = credential.optString(h);
        } else {
            JSONObject qgbcWap = credential.optJSONObject(h);
            url = qgbcWap.optString("url");
        }
        c = url;

        a(url, null);
    }

    void a(ValueCallback<Uri[]> valueCallback) {

        // The callback is kept in k so it can be answered once the chooser activity returns;
        // request code 2 tags that result.
        this.k = valueCallback;

        // Only openable image files are offered, wrapped in a system chooser.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Intent fileChooserIntent = new Intent(Intent.ACTION_CHOOSER);
        fileChooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        fileChooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        b.startActivityForResult(fileChooserIntent, 2);
    }

    @Override
    protected void a() {

        a.setWebViewClient(new f(this, a));

        a.setWebChromeClient(new g(this, a));
    }
}
