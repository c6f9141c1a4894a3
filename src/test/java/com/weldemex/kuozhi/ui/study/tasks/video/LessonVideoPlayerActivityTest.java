/*
 * Opens video task 7001 twice. With no network set by the test, the screen first shows the
 * mobile-data prompt and adds the player fragment only after 继续. With a connected Wi-Fi network
 * set on the ConnectivityManager shadow, it adds the player at once. Both cases check the
 * fragment's source argument and the URL it plays, and the Wi-Fi case also waits for the subtitle
 * file and finishes the task.
 */
package com.weldemex.kuozhi.ui.study.tasks.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AppCompatActivity;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.study.tasks.TaskSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.TaskRoutes;

/**
 * A video task of the school: the source handed to the player follows the network, and the finish
 * button finishes the task on the school.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonVideoPlayerActivityTest {

    /**
     * Looks up the player fragment by its "video" tag; returns null while none has been added.
     */
    private static LessonVideoPlayerFragment player(Activity a) {
        return (LessonVideoPlayerFragment) ((AppCompatActivity) a).getSupportFragmentManager().findFragmentByTag("video");
    }

    @Test
    public void onMobileNetworkItAsksThenStreamsTheSchoolsVideo() {
        TaskSteps.student();
        Activity a = Screens.start(TaskSteps.open(TaskSteps.host(), 7001));
        assertTrue(Screens.texts(a).toString(), Screens.texts(a).contains("当前为移动网络，继续播放将消耗流量"));
        // No player exists yet, so nothing plays before the user confirms mobile use.
        assertEquals(null, player(a));

        TaskSteps.click(a, "继续");
        assertEquals(LessonVideoPlayerFragment.SOURCE_MOBILE, player(a).getArguments().getInt("source"));
        assertEquals("http://cloud.vendor.example/video/7001.mp4", player(a).getPlayingUrl());
    }

    @Test
    public void onWifiItPlaysAtOnceAndTheFinishButtonFinishesTheTask() {
        TaskSteps.student();
        ConnectivityManager cm = (ConnectivityManager) TaskSteps.host().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity a = Screens.start(TaskSteps.open(TaskSteps.host(), 7001));
        assertEquals(LessonVideoPlayerFragment.SOURCE_WIFI, player(a).getArguments().getInt("source"));
        assertEquals("http://cloud.vendor.example/video/7001.mp4", player(a).getPlayingUrl());
        // the lesson's subtitle is downloaded and written shifted by the head clip
        java.io.File subtitle = new java.io.File(a.getCacheDir(), "subtitle/7001_delay.srt");
        // Polls up to 50 times with 100 ms settles, about five seconds, until the file has
        // content. File.length() is 0 for a missing file as well, so the loop covers both a file
        // not yet created and one still empty.
        for (int i = 0; i < 50 && subtitle.length() == 0; i++) {
            Screens.settle(100);
        }
        assertTrue(subtitle.exists() && subtitle.length() > 0);

        a.findViewById(R.id.tv_finish_task).performClick();
        Screens.settle(1000);
        assertEquals("finish", TaskRoutes.taskResult(1, 7001, false).get("status").getAsString());
    }
}
