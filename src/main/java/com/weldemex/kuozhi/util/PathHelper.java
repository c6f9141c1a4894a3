/*
 * Builds the on-disk locations of downloaded media under a per-host folder of the app's files
 * directory. Every path starts at getRootPath, so two hosts never share a cache. The kind's folder
 * comes next, then the media id or the user and lesson ids. The paths are only built here and no
 * directory is created.
 */
package com.weldemex.kuozhi.util;

import android.content.Context;

import com.weldemex.kuozhi.ui.app.WeldemexApp;

import java.io.File;

/**
 * Where downloaded media lives: <app files>/<host>/m3u8/<mediaId> and <app files>/<host>/ppt/<mediaId>
 * (new cache, one directory per media), <app files>/<host>/videos|ppts/<userId>/<lessonId> (the
 * first download version). A mediaId of 0 gives the directory that holds all media of the kind.
 */
public class PathHelper {

    public static File getRootPath(String host) {
        Context context = WeldemexApp.app;
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so the cache falls
        // back to internal storage.
        if (base == null) {
            base = context.getFilesDir();
        }
        // Characters other than letters, digits, dot and hyphen become underscores, so "a:b/c"
        // gives "a_b_c". String.valueOf turns a null host into the folder "null".
        return new File(base, String.valueOf(host).replaceAll("[^A-Za-z0-9.\\-]", "_"));
    }

    public static File getM3u8FilePath(String host, int mediaId) {
        File dir = new File(getRootPath(host), "m3u8");
        return mediaId == 0 ? dir : new File(dir, String.valueOf(mediaId));
    }

    public static File getPPTFilePath(String host, int mediaId) {
        File dir = new File(getRootPath(host), "ppt");
        return mediaId == 0 ? dir : new File(dir, String.valueOf(mediaId));
    }

    public static File getOldVideoPath(String host, int userId, int lessonId) {
        return new File(getRootPath(host), "videos/" + userId + "/" + lessonId);
    }

    public static File getOldPPTPath(String host, int userId, int lessonId) {
        return new File(getRootPath(host), "ppts/" + userId + "/" + lessonId);
    }
}
