/*
 * Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at a system density of 2.75 is
 * 27.5 + 0.5, which gives 28 px.
 */
package utils;

import android.content.res.Resources;

/**
 * Unit conversion.
 */
public final class ConvertUtils {

    private ConvertUtils() {
    }

    public static int dp2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
