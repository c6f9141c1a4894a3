// Stand-in for me.nereo.multi_image_selector.utils.FileUtils (MultiImageSelector library, not
// served): creates an empty temporary image file for the camera.
package me.nereo.multi_image_selector.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    public static File createTmpFile(Context context) throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return File.createTempFile("multi_image_" + System.currentTimeMillis(), ".jpg", dir);
    }
}
