/*
 * Reads Utils.ACTIVITIES from the last entry backwards and returns the first activity that is
 * neither finishing nor destroyed; an empty list, or one holding only dead activities, gives null.
 */
package utils;

import android.app.Activity;

/**
 * Activity helpers.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * The most recently created or resumed activity that is still alive, or null.
     */
    public static Activity getTopActivity() {
        Utils.getApp();
        for (int i = Utils.ACTIVITIES.size() - 1; i >= 0; i--) {
            Activity activity = Utils.ACTIVITIES.get(i);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }
}
