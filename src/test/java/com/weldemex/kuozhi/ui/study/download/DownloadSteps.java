/*
 * Shared helpers for the offline cache tests. They log a user in by registering a token with
 * SchoolServer and saving the user locally, grant the storage permission, and open screens from a
 * bare host activity. They also search view trees for text and poll until background work
 * finishes. waitFor is how these steps let the main looper, requests and download worker make
 * progress. cacheLesson chains them: course page, cache manager, lesson row, then a poll of the
 * media table.
 */
package com.weldemex.kuozhi.ui.study.download;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadDB;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.StudySteps;
import com.weldemex.kuozhi.util.database.RoomDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import standin.SchoolServer;

/** Test steps of the offline cache: the stand-in's student logged in, waiting for downloads, finding rows. */
public final class DownloadSteps {
    private DownloadSteps() {
    }

    /** User 1 (学员小明, member of course 1) with a token the stand-in knows. */
    public static void loginStudent() {
        // The token must be registered on the server and set on the app together, so requests made
        // with it are answered as user 1.
        SchoolServer.get().tokens.put("download-test-token", 1);
        WeldemexApp.app.token = "download-test-token";
        User user = new User();
        user.id = 1;
        user.nickname = "学员小明";
        // The saved user info supplies the id and nickname the app reads as the current user.
        ApiTokenUtils.saveUserInfo(user);
    }

    /** The user allowed the app to write the storage (asked before the cache is read or moved). */
    public static void allowStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Lets the app (main looper, requests, download worker) run until done holds; fails after 20 s. */
    public static void waitFor(String what, BooleanSupplier done) {
        // The deadline is wall-clock time, 20000 ms from now. Each pass advances the app by 100 ms
        // and then tests the condition again.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Screens.settle(100);
        }
        // The extra 200 ms after the condition holds lets follow-up UI work finish before the
        // caller asserts.
        Screens.settle(200);
    }

    /** A screen of the app to start others from (as the course page or the mine page would). */
    public static Activity host() {
        // A bare Activity set up by Robolectric; its shadow records the intents it is asked to
        // start, for startNext.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the activity that host was last asked to open. */
    public static Activity startNext(Activity host) {
        // Consumes the intent the host's shadow recorded, so it must follow the launch, and each
        // intent can be taken only once.
        return Screens.start(shadowOf(host).getNextStartedActivity());
    }

    /** The item view (direct child of a list) that shows text, or null. */
    public static View rowWithText(ViewGroup list, String text) {
        // Only direct children are searched. A recycling list holds just its bound rows, so a row
        // scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * A depth-first search that matches by contains. Only visible TextViews count, so hidden
     * labels never match.
     */
    public static boolean hasText(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens the cache manager of one of my courses from its course page's cache entry, taps the
     * lesson and waits until its media is downloaded; returns the screen.
     */
    public static Activity cacheLesson(String course, String lessonTitle, int mediaId) {
        Activity manager = StudySteps.tap(StudySteps.coursePage(course), R.id.menu_course_cache);
        RecyclerView tasks = manager.findViewById(R.id.rv_tasks);
        // The lesson list fills asynchronously, so the row is waited for before it is clicked.
        waitFor("lessons of " + course, () -> rowWithText(tasks, lessonTitle) != null);
        rowWithText(tasks, lessonTitle).performClick();
        waitFor("media " + mediaId, () -> {
            MediaDownloadDB media = RoomDatabase.getInstance().getMediaDownloadDao().getByMediaId(mediaId);
            // The poll ends once a download record for the media id exists and its status equals
            // 1.
            return media != null && media.status == 1;
        });
        return manager;
    }

    /** Bytes of the files under dir. */
    public static long size(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            // listFiles returns null for a plain file or a missing path. A file then counts its
            // length and anything else counts 0.
            return dir.isFile() ? dir.length() : 0;
        }
        long size = 0;
        for (File file : files) {
            // Recursing sums files in nested folders too.
            size += size(file);
        }
        return size;
    }
}
