/*
 * Shows application toasts from any thread. Every public entry funnels into show, which drops a
 * null context or empty text and switches to the application context. It then runs the toast
 * directly when already on the main looper, and otherwise posts it through one shared main-thread
 * Handler.
 */
package utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts shown on the main thread; empty text shows nothing.
 */
public final class ToastUtils {
    /**
     * Bound to the main looper once at class load, so a post from any worker thread runs the toast
     * on the UI thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showShort(CharSequence text) {
        show(Utils.getApp(), text, Toast.LENGTH_SHORT, false);
    }

    public static void showShort(int resId) {
        showShort(Utils.getApp().getString(resId));
    }

    public static void showLong(CharSequence text) {
        show(Utils.getApp(), text, Toast.LENGTH_LONG, false);
    }

    public static void showLong(int resId) {
        showLong(Utils.getApp().getString(resId));
    }

    /**
     * A short toast in the middle of the screen.
     */
    public static void shortCenterToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT, true);
    }

    private static void show(Context context, CharSequence text, int duration, boolean center) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // With the application context, a posted toast never holds on to an Activity that may
        // finish before the toast runs.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable show = () -> {
            Toast toast = Toast.makeText(appContext, text, duration);
            if (center) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            HANDLER.post(show);
        }
    }
}
