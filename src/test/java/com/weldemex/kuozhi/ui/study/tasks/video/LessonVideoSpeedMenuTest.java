/*
 * Sets a connected Wi-Fi network so the video task adds its player fragment without the mobile
 * prompt. It then opens the speed menu from tv_video_speed and checks that the current speed's row
 * is tinted primary_color. After picking 1.5x, it checks that the player, the label and the next
 * menu all agree.
 */
package com.weldemex.kuozhi.ui.study.tasks.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.study.tasks.TaskSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The playback speed menu of a video task: it marks the current speed, and the speed picked
 * is the player's.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonVideoSpeedMenuTest {

    @Test
    public void theSpeedPickedInTheMenuIsThePlayersSpeed() {
        TaskSteps.student();
        ConnectivityManager cm = (ConnectivityManager) TaskSteps.host().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity a = Screens.start(TaskSteps.open(TaskSteps.host(), 7001));
        LessonVideoPlayerFragment player = (LessonVideoPlayerFragment)
                ((AppCompatActivity) a).getSupportFragmentManager().findFragmentByTag("video");
        // The colour a marked menu row is expected to carry; unmarked rows are not checked.
        int marked = ContextCompat.getColor(a, R.color.primary_color);

        a.findViewById(R.id.tv_video_speed).performClick();
        Screens.settle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals(marked, ((TextView) menu.findViewById(R.id.tv_1_speed)).getCurrentTextColor());
        menu.findViewById(R.id.tv_15_speed).performClick();
        Screens.settle();
        // A zero delta demands the exact value, which holds because 1.5 is exactly representable
        // as a float.
        assertEquals(1.5f, player.getSpeed(), 0f);
        assertEquals("1.5x", ((TextView) a.findViewById(R.id.tv_video_speed)).getText().toString());

        a.findViewById(R.id.tv_video_speed).performClick();
        Screens.settle();
        // The latest dialog is fetched again rather than reusing the first reference, and the mark
        // must now sit on the 1.5x row.
        menu = ShadowDialog.getLatestDialog();
        assertEquals(marked, ((TextView) menu.findViewById(R.id.tv_15_speed)).getCurrentTextColor());
    }
}
