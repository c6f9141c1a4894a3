/*
 * Scaling ignores the aspect ratio, since both target sides are given, and applies filtering;
 * encoding writes the whole bitmap at quality 100 into a byte array.
 */
package utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap scaling and encoding.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    public static Bitmap compressByScale(Bitmap src, int newWidth, int newHeight) {
        return Bitmap.createScaledBitmap(src, newWidth, newHeight, true);
    }

    public static byte[] bitmap2Bytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }
}
