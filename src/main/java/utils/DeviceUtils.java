/*
 * Reads the external storage root through StatFs; getAvailableBytes counts the bytes that apps can
 * use, not the total free space.
 */
package utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * Device storage information.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Free bytes on the external storage (the app's download location).
     */
    public static long getDeviceFreeSize() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return statFs.getAvailableBytes();
    }
}
