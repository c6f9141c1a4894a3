/*
 * Rewrites SubRip subtitle files. delay streams a source file line by line, moves every timestamp
 * on a cue's timing line, and writes the result as UTF-8 with "\n" line endings.
 */
package com.weldemex.kuozhi.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SubRip (.srt) subtitle helpers.
 */
public class SRTUtils {

    /**
     * Matches h:mm:ss,mmm and also a dot before the milliseconds. The hours may have one or two
     * digits.
     */
    private static final Pattern TIME = Pattern.compile("(\\d{1,2}):(\\d{2}):(\\d{2})[,.](\\d{3})");

    /**
     * Writes a copy of src to dst with every cue time moved later by delayMs (e.g. the length of a
     * head clip). A missing or unreadable src leaves dst untouched.
     */
    public static void delay(File src, File dst, long delayMs) {
        if (src == null || !src.exists()) {
            return;
        }
        if (dst.getParentFile() != null) {
            dst.getParentFile().mkdirs();
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(src), StandardCharsets.UTF_8));
             Writer writer = new OutputStreamWriter(new FileOutputStream(dst), StandardCharsets.UTF_8)) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Only timing lines contain the arrow, so cue numbers and cue text pass through
                // unchanged.
                if (line.contains("-->")) {
                    Matcher m = TIME.matcher(line);
                    StringBuffer sb = new StringBuffer();
                    while (m.find()) {
                        // Take "00:01:02,500" with delayMs 3000: (0*60+1)*60+2 gives 62 s, that is
                        // 62500 ms. Adding 3000 gives 65500, which is written back as
                        // 00:01:05,500.
                        long ms = ((Long.parseLong(m.group(1)) * 60 + Long.parseLong(m.group(2))) * 60
                                + Long.parseLong(m.group(3))) * 1000 + Long.parseLong(m.group(4)) + delayMs;
                        // A negative delay cannot push a time below zero. The formatted text has
                        // no $ or backslash, so appendReplacement takes it literally.
                        m.appendReplacement(sb, format(Math.max(0, ms)));
                    }
                    m.appendTail(sb);
                    line = sb.toString();
                }
                writer.write(line);
                writer.write("\n");
            }
        } catch (IOException e) {
            // A read or write failure ends the copy and is only printed; the method never throws.
            e.printStackTrace();
        }
    }

    private static String format(long ms) {
        // Hours do not wrap at 24, so 90000000 ms prints as 25:00:00,000.
        return String.format(Locale.US, "%02d:%02d:%02d,%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
    }
}
