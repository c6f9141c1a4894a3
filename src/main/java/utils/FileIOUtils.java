/*
 * Both helpers return false for a null path.
 */
package utils;

import java.io.File;

/**
 * File checks by path.
 */
public final class FileIOUtils {

    private FileIOUtils() {
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // Returns true also when nothing exists at the path; a directory or a failed delete gives
        // false.
        return !file.exists() || (file.isFile() && file.delete());
    }
}
