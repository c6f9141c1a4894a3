/*
 * Two read-only file helpers for uploads. Each returns a marker value instead of throwing when the
 * path is not a readable regular file.
 */
package com.weldemex.kuozhi.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File helpers for uploads.
 */
public class FileUtils {

    /**
     * Length in bytes; -1 when the file does not exist.
     */
    public static long getFileLength(File file) {
        // Directories count as missing, since isFile is false for them.
        if (file == null || !file.isFile()) {
            return -1;
        }
        return file.length();
    }

    /**
     * MD5 of the file content as lower-case hex; "" when it cannot be read.
     */
    public static String getFileMD5ToString(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        // try-with-resources closes the stream both on success and on a read error.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reading 8 KB at a time keeps memory use flat for large files.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking yields the unsigned byte, so "%02x" prints exactly two digits, e.g. -1
                // as "ff"; the 16 digest bytes make 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
