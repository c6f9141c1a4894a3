/*
 * Drives app activities under Robolectric for the tests. start builds an activity from an intent
 * through its full lifecycle. settle alternates running queued main-looper work with short real
 * sleeps, so background threads can post their results. next takes the intent the activity or
 * application started, and texts and shoot walk the decor view plus any showing dialogs. State
 * lives in Robolectric's shadows, so each call sees what earlier steps of the same test left.
 */
package com.norvatra.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: runs the app's screens as Android would and reads what they show. */
public final class Screens {
    private Screens() {
    }

    /** Lets the main looper and the app's background requests run until nothing is left (at most ~ms). */
    public static void settle(long ms) {
        // The loop body always runs once, so even settle(0) idles the looper twice; the default
        // 600 ms gives roughly thirty 20 ms rounds.
        long end = System.currentTimeMillis() + ms;
        do {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps looping until the deadline.
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
    }

    public static void settle() {
        settle(600);
    }

    /** Starts the activity that an intent names, as the system would (create, start, resume, visible). */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            // The intent needs an explicit component; the class is loaded by name, so a launcher
            // or next-activity intent can be started without knowing its type.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity a = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity the given one (or the application) asked for, or null. */
    public static Intent next(Activity from) {
        // Each call takes the intent off the shadow's queue, so a second call moves past it; the
        // application is asked when the activity has none.
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null) {
            i = shadowOf(from.getApplication()).getNextStartedActivity();
        }
        return i;
    }

    /** Visible texts of the activity's window and of the dialogs shown over it. */
    public static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) {
                collect(d.getWindow().getDecorView(), out);
            }
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden view hides its whole subtree, so its children are skipped too.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Whitespace-only text is dropped and the rest is trimmed, so the list holds only
            // strings a user would see.
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Writes a PNG of the activity's window, with the shown dialogs drawn over it. */
    public static File shoot(Activity a, String name) throws IOException {
        View root = a.getWindow().getDecorView();
        // Clamped to 1 because createBitmap rejects a zero size, as for a window that was never
        // laid out.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) {
                View dv = d.getWindow().getDecorView();
                // Each dialog first dims everything drawn so far with translucent black, then is
                // drawn centred; max(0, ...) pins a dialog larger than the window to the top-left
                // corner.
                canvas.drawColor(0x66000000);
                canvas.save();
                canvas.translate(Math.max(0, (w - dv.getWidth()) / 2f), Math.max(0, (h - dv.getHeight()) / 2f));
                dv.draw(canvas);
                canvas.restore();
            }
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File f = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
