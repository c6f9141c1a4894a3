/*
 * isCheckNull turns any value into text with String.valueOf, so 5 gives "5"; only null maps to "".
 */
package utils;

/**
 * String checks.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * The text of the value, or "" for null.
     */
    public static String isCheckNull(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
