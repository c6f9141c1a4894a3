/*
 * Turns a byte count into a short string with 1024-based units and two decimals.
 */
package com.weldemex.kuozhi.util;

import java.util.Locale;

/**
 * Size formatting for the cache screens.
 */
public class ConvertUtilsEx {

    /**
     * Formats a byte count with the largest fitting unit, e.g. "1.50G", "300.00M", "12.00K", "8B".
     */
    public static String convertFromBytes(long bytes) {
        // Negative counts print as "0B".
        if (bytes < 0) {
            bytes = 0;
        }
        // For example, 1023 gives "1023B", 1536 gives "1.50K" and 1048576 gives "1.00M".
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024L * 1024) {
            // Locale.US keeps a dot as the decimal separator whatever the device language.
            return String.format(Locale.US, "%.2fK", bytes / 1024.0);
        } else if (bytes < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fM", bytes / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fG", bytes / (1024.0 * 1024 * 1024));
    }
}
