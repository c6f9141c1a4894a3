/*
 * Walks the app's start-up chain as one Robolectric test. From the package's launch intent it
 * starts each activity, prints its class and texts, saves a screenshot and follows the next
 * started intent, for at most eight screens. A SplashActivity that starts nothing on its own is
 * pushed on by jumping its pager to the last page and clicking that page.
 */
package com.norvatra.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.weldemex.kuozhi.ui.app.start.SplashActivity;

import standin.SchoolServer;

/**
 * The app's start command (README): starts the school stand-in, launches the launcher activity from the
 * MAIN/LAUNCHER intent as Android does, follows each activity it opens, prints each screen's class and visible
 * text and writes a PNG of each to target/screens/. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        SchoolServer server = SchoolServer.get();
        System.out.println("school stand-in at " + server.url());
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        int n = 0;
        // The cap of eight ends the walk even if the screens keep starting one another in a loop.
        while (intent != null && n < 8) {
            Activity a = Screens.start(intent);
            n++;
            System.out.println("== screen " + n + ": " + a.getClass().getName());
            for (String t : Screens.texts(a)) {
                System.out.println("   " + t.replace('\n', ' '));
            }
            // File names are numbered by position, so the third screen of class X is written as
            // 3-X.png, and a later run overwrites it.
            System.out.println("   png: " + Screens.shoot(a, n + "-" + a.getClass().getSimpleName()));
            intent = Screens.next(a);
            if (intent == null && a instanceof SplashActivity) {
                intent = swipeThrough(a);
            }
        }
    }

    /** The splash goes on when its last page is tapped. */
    private static Intent swipeThrough(Activity a) {
        ViewPager pager = find(a.getWindow().getDecorView(), ViewPager.class);
        if (pager == null || pager.getAdapter() == null) {
            // With no pager or adapter there is nothing to swipe, and the null ends the walk.
            return null;
        }
        // Jumps without animation to the last page (count - 1, e.g. 2 for three pages) and settles
        // so the pager lays that page out.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        Screens.settle();
        View page = pager.getChildAt(pager.getChildCount() - 1);
        if (page != null) {
            page.performClick();
            Screens.settle();
        }
        return Screens.next(a);
    }

    /**
     * Depth-first search that returns the first view of the type, the root itself included.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
