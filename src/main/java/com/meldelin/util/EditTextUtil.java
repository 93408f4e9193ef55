/*
 * Sets an EditText's hint text, taking the hint first.
 */
package com.meldelin.util;

import android.widget.EditText;

public class EditTextUtil {

    public static void setHintText(String hint, EditText editText) {
        editText.setHint(hint);
    }
}
