package com.meldelin.util;

import android.os.Bundle;

public class BundleUtil {

    /**
     * A null bundle gives the default value.
     */
    public static int getInt(Bundle bundle, String key, int defaultValue) {
        if (bundle == null) {
            return defaultValue;
        }
        return bundle.getInt(key, defaultValue);
    }
}
