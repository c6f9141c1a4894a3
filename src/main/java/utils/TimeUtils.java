/*
 * Every method that takes a String time goes through getMillisecond, where an unreadable time
 * becomes 0, so such methods then show the epoch. Each call builds its own SimpleDateFormat, so no
 * formatter is shared between threads. Formatting uses the device's locale and time zone, while
 * parsing uses Locale.US.
 */
package utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting. Server times come as ISO 8601 text ("2020-05-01T10:00:00+08:00") or as
 * epoch seconds; both are accepted where a String time is taken.
 */
public final class TimeUtils {
    public static final String LOGIN_FORMAT = "yyyy-MM-dd HH:mm";
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Tried in order, because parse may stop early and ignore trailing text: "2020-05-01 10:00:30"
     * is read by the seconds pattern before the minute pattern could drop ":30". The patterns
     * without a zone read the time in the device's time zone.
     */
    private static final String[] ISO_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"};

    private TimeUtils() {
    }

    /**
     * The current time in the given format.
     */
    public static String getTime(String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    /**
     * Milliseconds of a server time (ISO 8601, or epoch seconds); 0 when it cannot be read.
     */
    public static long getMillisecond(String time) {
        if (time == null || time.trim().isEmpty()) {
            return 0;
        }
        String value = time.trim();
        // For example, "1588298400" has ten digits and becomes 1588298400000 ms, while a 13-digit
        // value is already taken as milliseconds.
        if (value.matches("\\d+")) {
            long number = Long.parseLong(value);
            // Ten digits or fewer are seconds.
            return value.length() <= 10 ? number * 1000L : number;
        }
        for (String format : ISO_FORMATS) {
            try {
                // A pattern that the platform's SimpleDateFormat rejects throws
                // IllegalArgumentException and is skipped like a failed parse.
                return new SimpleDateFormat(format, Locale.US).parse(value).getTime();
            } catch (ParseException | IllegalArgumentException ignored) {
                // try the next format
            }
        }
        return 0;
    }

    /**
     * Same as getMillisecond: a server time in milliseconds.
     */
    public static long convertMilliSec(String time) {
        return getMillisecond(time);
    }

    /**
     * Milliseconds as "yyyy-MM-dd HH:mm:ss".
     */
    public static String conver2Date(long millis) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * A server time in the given format.
     */
    public static String getStringTime(String time, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(getMillisecond(time)));
    }

    /**
     * How long ago a server time was: 刚刚, n分钟前, n小时前, n天前, else the date.
     */
    public static String getPostDays(String time) {
        long millis = getMillisecond(time);
        // A future time gives a negative diff and so "刚刚"; an unreadable time (0) falls through to
        // the date of the epoch.
        long diff = System.currentTimeMillis() - millis;
        if (diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff < 60 * 60 * 1000L) {
            // Division truncates: 119 seconds ago gives "1分钟前", and 23 h 59 min ago gives "23小时前".
            return diff / (60 * 1000L) + "分钟前";
        } else if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        } else if (diff < 30 * 24 * 60 * 60 * 1000L) {
            // From 30 days on, the plain date is shown; the limit 30*24*60*60*1000L is computed in
            // long, because the int 2592000 is widened by 1000L.
            return diff / (24 * 60 * 60 * 1000L) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Start time of a live lesson: "今天 HH:mm", "明天 HH:mm", or "MM月dd日 HH:mm".
     */
    public static String getLiveTime(long millis) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        String hourMinute = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(millis));
        if (isSameDay(start, today)) {
            return "今天 " + hourMinute;
        }
        // Calendar.add carries into the month and year, so on 31 December tomorrow is 1 January,
        // and isSameDay, which also compares the year, still matches.
        today.add(Calendar.DAY_OF_YEAR, 1);
        if (isSameDay(start, today)) {
            return "明天 " + hourMinute;
        }
        return new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Seconds as "mm:ss".
     */
    public static String convertSec2Min(int seconds) {
        // For example, 125 gives "02:05"; minutes are not capped, so 6000 seconds gives "100:00".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Today's 00:00:00 as epoch seconds.
     */
    public static String getTodayStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return String.valueOf(calendar.getTimeInMillis() / 1000L);
    }

    /**
     * Today's 23:59:59 as epoch seconds.
     */
    public static String getTodayEndTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        // Milliseconds are zeroed, so the value is exactly 23:59:59, one second before the next
        // day's start.
        calendar.set(Calendar.MILLISECOND, 0);
        return String.valueOf(calendar.getTimeInMillis() / 1000L);
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
