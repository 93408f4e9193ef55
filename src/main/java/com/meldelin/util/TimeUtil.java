package com.meldelin.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtil {

    /**
     * Milliseconds as "HH:mm:ss", e.g. 3723000 gives "01:02:03". Negative values count as 0.
     */
    public static String formatDuration(long millis) {
        long seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static String formatDuration(int millis) {
        return formatDuration((long) millis);
    }

    /**
     * Formats the time in milliseconds with the given SimpleDateFormat pattern.
     */
    public static String formatTime(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    /**
     * The date of the time in milliseconds, as "yyyy-MM-dd".
     */
    public static String formatDate(long millis) {
        return formatTime("yyyy-MM-dd", millis);
    }
}
