/*
 * Tracks time spent on live-lesson pages by listening to every activity lifecycle event and
 * attaching a task-finish helper to activities whose class names contain known live SDK fragments.
 * A static builder, set by create from the current course and task, must exist before such an
 * activity is created, or nothing is tracked. Matches from the first fragment list get a helper
 * that is invoked once at creation. Gensee pages instead keep their helper in an instance field,
 * which resume, stop and destroy then drive.
 */
package com.weldemex.kuozhi.ui.study.tasks.live.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.ui.study.common.helper.TaskFinishActionHelper;
import com.weldemex.kuozhi.ui.study.common.helper.TaskFinishHelper;

public class LiveTaskTimeOnPageHelper implements Application.ActivityLifecycleCallbacks {
    // Fragments of live SDK activity class names that are tracked when created
    private static final String[] LIVE_KEY_NAME = {"baijia", "eslive", "talkfun"};
    private static final String GENSEE_NAME = "gensee";

    @SuppressLint("StaticFieldLeak")
    private static TaskFinishHelper.Builder mBuilder;
    /**
     * Holds only the latest gensee helper, so creating a second gensee activity replaces the first
     * one's helper.
     */
    private TaskFinishHelper mGenseeTaskFinishHelper;

    public static void create(CourseProject courseProject, CourseTaskBean courseTaskBean) {
        // Null input leaves any earlier builder in place rather than clearing it.
        if (courseProject == null || courseTaskBean == null) {
            return;
        }
        mBuilder = new TaskFinishHelper.Builder()
                .setCourseId(courseProject.id)
                .setCourseTask(courseTaskBean)
                .setEnableFinish(courseProject.enableFinish)
                .setActionListener(new TaskFinishActionHelper());
    }

    private boolean isLivePage(String className) {
        for (String key : LIVE_KEY_NAME) {
            // Matches a substring of the fully qualified name, so a package segment such as
            // "talkfun" counts as a live page even if the simple class name does not contain it.
            if (className.contains(key)) {
                return true;
            }
        }
        return false;
    }

    private boolean isGenseeLive(String className) {
        return className.contains(GENSEE_NAME);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        try {
            if (mBuilder != null && isLivePage(activity.getClass().getName())) {
                // The cast throws for an activity that is not an AppCompatActivity; the catch
                // below prints the error, and tracking is skipped for that page.
                mBuilder.build(activity).onInvoke((AppCompatActivity) activity);
            }
            // A name containing both a live fragment and "gensee" runs both branches, which builds
            // two helpers.
            if (mBuilder != null && isGenseeLive(activity.getClass().getName())) {
                mGenseeTaskFinishHelper = mBuilder.build(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The gensee helper is only set in onActivityCreated, so resume, stop and destroy skip it
        // when that call has not stored one.
        if (mGenseeTaskFinishHelper != null && mBuilder != null && isGenseeLive(activity.getClass().getName())) {
            mGenseeTaskFinishHelper.onResume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mGenseeTaskFinishHelper != null && mBuilder != null && isGenseeLive(activity.getClass().getName())) {
            mGenseeTaskFinishHelper.onStop();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mGenseeTaskFinishHelper != null && mBuilder != null && isGenseeLive(activity.getClass().getName())) {
            mGenseeTaskFinishHelper.onDestroy();
        }
    }
}
