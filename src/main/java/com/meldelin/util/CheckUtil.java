package com.meldelin.util;

import java.util.Collection;
import java.util.Map;

/**
 * 判空
 */
public class CheckUtil {

    /**
     * True for null, an empty CharSequence, an empty Collection or an empty Map.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        return false;
    }

    public static boolean isNull(Object obj) {
        return obj == null;
    }
}
