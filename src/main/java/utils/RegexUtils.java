/*
 * Pattern.matches checks the whole input, so a partial match fails the two fixed checks, while
 * getMatches collects every substring it finds.
 */
package utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Input checks with regular expressions.
 */
public final class RegexUtils {
    /**
     * Accepts a 1 followed by exactly ten digits; spaces, dashes or a leading + fail the check.
     */
    private static final String REGEX_MOBILE_SIMPLE = "^[1]\\d{10}$";
    private static final String REGEX_EMAIL = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";

    private RegexUtils() {
    }

    public static boolean isMobileSimple(CharSequence input) {
        return input != null && Pattern.matches(REGEX_MOBILE_SIMPLE, input);
    }

    public static boolean isEmail(CharSequence input) {
        return input != null && Pattern.matches(REGEX_EMAIL, input);
    }

    /**
     * Every part of input that matches regex.
     */
    public static List<String> getMatches(String regex, CharSequence input) {
        // Null input gives an empty list, never null, and the regex is compiled on each call; for
        // example, "\\d+" over "a1b22" yields ["1", "22"].
        List<String> matches = new ArrayList<>();
        if (input == null) {
            return matches;
        }
        Matcher matcher = Pattern.compile(regex).matcher(input);
        while (matcher.find()) {
            matches.add(matcher.group());
        }
        return matches;
    }
}
