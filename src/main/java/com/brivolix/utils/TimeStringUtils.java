package com.brivolix.utils;

import java.util.Locale;

public class TimeStringUtils {
    /**
     * "mm:ss" under an hour, "hh:mm:ss" from an hour on or when alwaysHours is set; for example
     * 75 gives "01:15" and 3723 gives "01:02:03".
     */
    public static String getTimeString(long seconds, boolean alwaysHours) {
        long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        if (h > 0 || alwaysHours) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }
}
