/*
 * Two lookups through the given context: whether a package is present, via PackageManager, and the
 * screen width, via display metrics.
 */
package utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * App and display information.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * Whether the app with this package name is installed.
     */
    public static boolean isInstall(Context context, String packageName) {
        try {
            // Flags 0 fetch only the basic package record; an unknown name throws
            // NameNotFoundException, which becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getDisplayScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
