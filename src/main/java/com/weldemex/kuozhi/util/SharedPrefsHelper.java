/*
 * Stores offline-cache bookkeeping in two private preference files. One keeps each course's
 * catalogue as Gson JSON under "course-<id>". The other keeps one int per domain and user. Saves
 * use apply, so disk writes happen in the background while reads in the same process already see
 * the new value.
 */
package com.weldemex.kuozhi.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.ui.app.WeldemexApp;

import java.util.List;

/**
 * Small values kept in shared preferences for the offline cache: a course's catalogue (so the
 * cache manager works without network) and the "catalogue changed" flag the migration sets when
 * the server no longer knows a cached lesson.
 */
public class SharedPrefsHelper {
    private static final String COURSE_CACHE = "course_cache_data";
    private static final String MIGRATION = "cache_data_migration";

    private static SharedPreferences open(String name) {
        return WeldemexApp.app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void saveCourseCacheData(int courseId, List<CourseItemBean> courseItems) {
        // Saving replaces any earlier catalogue of the course. An empty list is stored as "[]" and
        // read back as an empty list, not null.
        open(COURSE_CACHE).edit().putString("course-" + courseId, new Gson().toJson(courseItems)).apply();
    }

    /**
     * The saved catalogue of a course, or null when none was saved.
     */
    public static List<CourseItemBean> getCourseCacheData(int courseId) {
        String json = open(COURSE_CACHE).getString("course-" + courseId, null);
        if (json == null) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the element type, so the list holds
        // CourseItemBean objects rather than maps.
        return new Gson().fromJson(json, new TypeToken<List<CourseItemBean>>() {
        }.getType());
    }

    public static void saveMigrationNotFoudHttpErrorStatus(int userId, int status) {
        // The key joins the app's domain and the user, so domain "x" and user 7 give "x_7" and
        // each site keeps its own flag.
        open(MIGRATION).edit().putInt(WeldemexApp.app.domain + "_" + userId, status).apply();
    }

    public static int getMigrationNotFoudHttpErrorStatus(int userId) {
        // Returns 0 when nothing was saved or after remove.
        return open(MIGRATION).getInt(WeldemexApp.app.domain + "_" + userId, 0);
    }

    public static void removeMigrationNotFoudHttpErrorStatus(int userId) {
        open(MIGRATION).edit().remove(WeldemexApp.app.domain + "_" + userId).apply();
    }
}
