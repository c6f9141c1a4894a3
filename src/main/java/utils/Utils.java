/*
 * Keeps one process-wide Application and a recency list of live activities. init registers
 * lifecycle callbacks on the Application; if another Application was set, it first removes that
 * one's callbacks and clears the list. The callbacks move an activity to the end of the list on
 * create and resume and remove it on destroy. The last element is therefore the most recently
 * resumed activity. getApp falls back to the framework's current Application through reflection
 * when init was never called.
 */
package utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * Holds the Application for the helpers of this package and tracks the started activities
 * (for ActivityUtils.getTopActivity). init(app) is called at application start; getApp() also
 * finds the Application by itself when init was not called.
 */
public final class Utils {
    @SuppressLint("StaticFieldLeak")
    private static Application sApp;
    /**
     * Ordered oldest to newest; an activity appears at most once because moveToTop removes it
     * before appending it.
     */
    static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();

    private static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            moveToTop(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            moveToTop(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ACTIVITIES.remove(activity);
        }
    };

    private Utils() {
    }

    public static void init(Application app) {
        // A null app or the same app again is ignored, so repeated init calls never register the
        // callbacks twice.
        if (app == null || sApp == app) {
            return;
        }
        if (sApp != null) {
            sApp.unregisterActivityLifecycleCallbacks(CALLBACKS);
            ACTIVITIES.clear();
        }
        sApp = app;
        sApp.registerActivityLifecycleCallbacks(CALLBACKS);
    }

    public static Application getApp() {
        if (sApp == null) {
            // When reflection yields null, init ignores it and getApp returns null;
            // ToastUtils.show then shows nothing for a null context.
            init(currentApplication());
        }
        return sApp;
    }

    private static void moveToTop(Activity activity) {
        ACTIVITIES.remove(activity);
        ACTIVITIES.addLast(activity);
    }

    private static Application currentApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Application) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
