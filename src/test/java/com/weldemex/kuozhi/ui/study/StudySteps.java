/*
 * Drives the app's screens from tests without a device. The login helpers put a token in three
 * places: the server's token map, the app field, and the token preferences that the main page
 * reads. mainPage builds DefaultPageActivity and taps a tab; settle then runs the main looper and
 * lays the window out again, since lists create rows only during layout. The finder methods walk
 * view trees depth first over visible views, and tapText, tappable and open chain a tap on shown
 * text to the start of the screen it asks for.
 */
package com.weldemex.kuozhi.ui.study;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.DefaultPageActivity;
import com.weldemex.kuozhi.ui.app.WeldemexApp;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.SchoolServer;
import standin.StudyRoutes;
import standin.UserRoutes;

/**
 * Steps shared by the study tests: log the stand-in's student (user 1, 学员小明) in or out, let the app's
 * requests and animations run, and read what a screen shows.
 */
public final class StudySteps {
    /**
     * Also the prefix of per-user tokens, so login(7) uses study-test-token-7.
     */
    public static final String TOKEN = "study-test-token";

    private StudySteps() {
    }

    public static void login() {
        // The same token goes to the server, which maps it to user 1, to the app's field and to
        // the token preferences; commit writes the preferences before returning.
        SchoolServer.get().tokens.put(TOKEN, 1);
        WeldemexApp.app.token = TOKEN;
        WeldemexApp.app.getSharedPreferences("token", Context.MODE_PRIVATE).edit().putString("token", TOKEN).commit();
    }

    /** Logs the stand-in's user in as the login screen leaves it: a token and the user, with their VIP, cached. */
    public static void login(int userId) {
        // Each user gets a token of their own, so users logged in during one test do not overwrite
        // each other's entries in the server's map.
        String token = TOKEN + "-" + userId;
        SchoolServer.get().tokens.put(token, userId);
        WeldemexApp.app.token = token;
        WeldemexApp.app.getSharedPreferences("token", Context.MODE_PRIVATE).edit().putString("token", token).commit();
        // The user is the JSON that publicUser builds from UserRoutes, parsed into the app's User
        // bean, so it reflects what UserRoutes holds at the moment of login.
        ApiTokenUtils.saveUserInfo(new com.google.gson.Gson().fromJson(UserRoutes.publicUser(UserRoutes.users.get(userId)),
                com.weldemex.kuozhi.bean.user.User.class));
    }

    public static void logout() {
        SchoolServer.get();
        // Logging out sets an empty token and clears the preference file; the server's token map
        // keeps its entries.
        WeldemexApp.app.token = "";
        WeldemexApp.app.getSharedPreferences("token", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** The student is no member of the course (whatever earlier tests did). */
    public static void leaveCourse(int courseId) {
        // The list is locked on itself while user 1's rows for that course are removed; removing
        // nothing is fine.
        synchronized (StudyRoutes.courseMembers) {
            StudyRoutes.courseMembers.removeIf(m -> m.get("courseId").getAsInt() == courseId && m.get("userId").getAsInt() == 1);
        }
    }

    /** The main page with that tab open (a test's login token saved where the app keeps it). */
    public static DefaultPageActivity mainPage(int tab) {
        // Whatever the app field holds, an empty string after logout, is written where the new
        // activity looks for it.
        WeldemexApp.app.getSharedPreferences("token", Context.MODE_PRIVATE).edit().putString("token", WeldemexApp.app.token).commit();
        DefaultPageActivity main = Robolectric.buildActivity(DefaultPageActivity.class).setup().get();
        // The tab is tapped and the page settled, so its fragments have loaded and laid out their
        // rows.
        main.findViewById(tab).performClick();
        settle(main);
        return main;
    }

    public static DefaultPageActivity studyTab() {
        return mainPage(R.id.tab_study);
    }

    /** The course page of one of my courses (by its title in the list), opened from the study tab's course list. */
    public static Activity coursePage(String title) {
        DefaultPageActivity main = studyTab();
        row(tab(main, StudyCourseListFragment.class).findViewById(R.id.recyclerView), title).performClick();
        return open(Screens.next(main));
    }

    /** The screen that the discover tab's card of that title opens; on a course set page, the plan at that place of its list picked (-1: the card's). */
    public static Activity discover(String card, int plan) {
        Activity page = open(tapText(mainPage(R.id.tab_discover), card));
        // Any negative plan leaves the page as the card opened it.
        if (plan >= 0) {
            page.findViewById(R.id.tv_plan).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, plan, 0);
            settle(page);
        }
        return page;
    }

    /** The course page of a plan that is not in my list: its course set's discover card, the plan picked, a task of its catalog tapped. */
    public static Activity coursePage(String courseSet, int plan, String task) {
        return open(tapText(discover(courseSet, plan), task));
    }

    /** Starts the screen as the system would and lets it load. */
    public static Activity open(Intent intent) {
        Activity page = Screens.start(intent);
        settle(page);
        return page;
    }

    /** Taps the shown text and returns the screen that asks for, or null. */
    public static Intent tapText(Activity from, String text) {
        tappable(from, text).performClick();
        settle(from);
        return Screens.next(from);
    }

    /** The view that shows the text, or the nearest one above it that takes taps, in the window laid out long enough for all rows. */
    public static View tappable(Activity a, String text) {
        View v = a.getWindow().getDecorView();
        // A height of 8000 pixels lets long lists lay out rows that a 1920-pixel screen would
        // leave uncreated.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 8000);
        // The text must be shown somewhere: otherwise withText returns null and the loop below
        // fails on it.
        v = withText(v, text);
        // Climbs from the text view to the first ancestor with a click listener, since the tap may
        // belong to a row rather than to its label.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the view of that id and starts the screen it asks for. */
    public static Activity tap(Activity from, int id) {
        from.findViewById(id).performClick();
        // Screens.next reads the intent the click asked for; the screen is started without
        // settling, so callers settle it themselves when needed.
        return Screens.start(Screens.next(from));
    }

    /** The requests the school got since the last call, as "METHOD path". */
    public static List<String> requests() {
        List<String> out = new ArrayList<>();
        try {
            okhttp3.mockwebserver.RecordedRequest r;
            // Each take waits at most 10 ms, so the loop ends once the queue is drained.
            while ((r = SchoolServer.get().web.takeRequest(10, java.util.concurrent.TimeUnit.MILLISECONDS)) != null) {
                // The path is parsed against a dummy host to drop the query, so GET /a/b?x=1 is
                // recorded as GET /a/b.
                out.add(r.getMethod() + " " + okhttp3.HttpUrl.parse("http://x" + r.getPath()).encodedPath());
            }
        } catch (InterruptedException e) {
            // The interrupt flag is restored and the requests read so far are returned.
            Thread.currentThread().interrupt();
        }
        return out;
    }

    /** Runs the main looper (advancing its clock, for delayed posts and animations) while requests come back. */
    public static void settle(Activity activity) {
        // 40 rounds advance the looper clock by 4 seconds in total. Each round is followed by 25
        // ms of real sleep, about one second overall, so replies from other threads can be posted
        // between rounds.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (activity != null) {
                // A layout after each round lets lists that got data create their rows; with a
                // null activity only the looper runs.
                layout(activity.getWindow().getDecorView());
            }
        }
    }

    /** A full measure and layout, so that lists create their rows. */
    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The texts of the visible text views under the view. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden view hides its whole subtree, so nothing under it is collected.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, and texts come in depth-first order, the order the views sit in
        // the tree.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The visible view under root whose text is exactly the given one, or null. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match exactly, and the first match in depth-first order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of the list that shows the text. */
    public static View row(androidx.recyclerview.widget.RecyclerView list, String text) {
        // Only the rows the RecyclerView has attached are searched, so the list must have been
        // laid out before its row can be found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + ": " + texts(list));
    }

    /** The view of the study tab's list fragment of that class (the tabs live in the activity's fragment manager). */
    public static View tab(androidx.fragment.app.FragmentActivity main, Class<?> fragmentClass) {
        // The first fragment of that class wins; the returned view is null if that fragment has
        // none yet.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + fragmentClass.getSimpleName());
    }
}
