/*
 * Holds the steps shared by the task tests. student registers a token with SchoolServer for user 1
 * and saves that user as the logged-in one, and host opens course 1's page. open taps a task's
 * catalog row by the title TaskRoutes holds for that id, settles, and returns the next intent the
 * page started. click searches the activity's window first, then every shown dialog, for a visible
 * TextView with exactly the given text, and fails with the screen's texts when nothing matches.
 */
package com.weldemex.kuozhi.ui.study.tasks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.StudySteps;

import org.robolectric.shadows.ShadowDialog;

import standin.SchoolServer;
import standin.TaskRoutes;

/**
 * Steps shared by the learning-task tests: the stand-in's student logged in, a task opened from course 1's
 * catalog on its course page, clicks on shown texts.
 */
public final class TaskSteps {
    private TaskSteps() {
    }

    /** User 1 (学员小明, member of course 1) with a token the stand-in knows. */
    public static void student() {
        // The server maps the token to user 1, and the app sends the same token, so replies are
        // made for that user.
        SchoolServer.get().tokens.put("task-test-token", 1);
        WeldemexApp.app.token = "task-test-token";
        User user = new User();
        user.id = 1;
        user.nickname = "学员小明";
        user.roles = new String[]{"ROLE_USER"};
        ApiTokenUtils.saveUserInfo(user);
    }

    /** Course 1's page, opened from the study tab; its catalog lists a task of each type. */
    public static AppCompatActivity host() {
        return (AppCompatActivity) StudySteps.coursePage("免费入门课");
    }

    /** Taps the task's row in the page's catalog, and returns the screen it asked for (or null). */
    public static Intent open(AppCompatActivity host, int taskId) {
        return open(host, taskId, 1500);
    }

    /** The same, waiting ms for the school's replies (a live ticket is polled every 500 ms). */
    public static Intent open(AppCompatActivity host, int taskId, long ms) {
        // The row is found by the task's title as TaskRoutes lists it, so the catalog must show
        // that exact title.
        StudySteps.tappable(host, TaskRoutes.tasks.get(taskId).get("title").getAsString()).performClick();
        Screens.settle(ms);
        return Screens.next(host);
    }

    /** Clicks the first shown view (in the window or a dialog) whose text is exactly text. */
    public static void click(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        // Dialogs are searched only while nothing has matched yet, so the window wins over
        // dialogs, and the first showing dialog with a match wins over later ones.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dialogs with no window are skipped.
            if (v == null && d.isShowing() && d.getWindow() != null) {
                v = find(d.getWindow().getDecorView(), text);
            }
        }
        if (v == null) {
            throw new AssertionError("no view \"" + text + "\" in " + Screens.texts(a));
        }
        v.performClick();
        // Settling after the click lets the work it posts run before the next step reads the
        // screen.
        Screens.settle();
    }

    private static View find(View v, String text) {
        // A view that is not VISIBLE is skipped along with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The text is compared after trimming, so surrounding spaces don't matter; a partial match
        // never counts.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // The search is depth-first with children in order, so the first match in layout order
            // is returned.
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
