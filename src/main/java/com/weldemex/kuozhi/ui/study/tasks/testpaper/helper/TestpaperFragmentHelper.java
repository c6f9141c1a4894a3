/*
 * Builds the absolute path of a lesson's subtitle file under the app's files directory, creating
 * the folder first.
 */
package com.weldemex.kuozhi.ui.study.tasks.testpaper.helper;

import com.weldemex.kuozhi.ui.app.WeldemexApp;

import java.io.File;

/**
 * File places shared by the learning screens.
 */
public class TestpaperFragmentHelper {

    /**
     * Where the subtitle of a downloaded lesson is kept: files/<domain>/subtitle/<courseId>/<taskId>-<title>.srt
     * ("/" in the title replaced).
     */
    public static String getSubtitleFileName(String domain, String courseId, String taskId, String title) {
        File dir = new File(WeldemexApp.app.getFilesDir(), domain + File.separator + "subtitle" + File.separator + courseId);
        dir.mkdirs();
        // A null title gives "<taskId>-.srt"; e.g. task 12 titled "a/b" gives "12-a_b.srt".
        String name = taskId + "-" + (title == null ? "" : title.replace('/', '_')) + ".srt";
        return new File(dir, name).getAbsolutePath();
    }
}
