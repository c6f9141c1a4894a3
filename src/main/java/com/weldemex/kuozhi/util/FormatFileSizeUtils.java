/*
 * A thin wrapper that formats a byte count with the system Formatter for the given context.
 */
package com.weldemex.kuozhi.util;

import android.content.Context;
import android.text.format.Formatter;

/**
 * File sizes as the system formats them (e.g. "1.5 MB").
 */
public class FormatFileSizeUtils {

    public static String formatFileSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }
}
