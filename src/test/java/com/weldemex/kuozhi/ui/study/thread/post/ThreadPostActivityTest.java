/*
 * Robolectric tests for the new-question screen, opened from the question list's post button. Each
 * test logs in as a student and takes the intent the list started for a result. It then builds
 * ThreadPostActivity from that intent. One test attaches a picked picture, submits, hands
 * RESULT_OK back to the list, and checks that the question appears with the image row type. The
 * other checks that a video recorded across a recreation still ends up attached.
 */
package com.weldemex.kuozhi.ui.study.thread.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.ui.study.thread.ThreadTestFiles;
import com.weldemex.kuozhi.ui.study.thread.ThreadTestLogin;
import com.weldemex.kuozhi.ui.study.thread.list.ThreadListActivity;
import com.weldemex.kuozhi.ui.study.thread.list.ThreadListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

@RunWith(RobolectricTestRunner.class)
public class ThreadPostActivityTest {

    @Test
    public void asksAQuestionWithAPictureThatThenShowsInTheList() throws Exception {
        ThreadTestLogin.student();
        ThreadListActivity list = ThreadTestLogin.questionList();

        list.findViewById(com.weldemex.kuozhi.R.id.ll_post_thread).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(list).getNextStartedActivityForResult();
        // The list only records the start, so the test builds the screen from ask.intent and later
        // replays the result against that same intent.
        ThreadPostActivity p = Robolectric.buildActivity(ThreadPostActivity.class, ask.intent).setup().get();
        Screens.settle();
        p.etContent.setText("数组下标为什么从0开始？");
        p.ivImageSelector.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(ThreadTestFiles.picture(p, "ask.png").getAbsolutePath());
        shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, paths));
        // One picked picture gives two grid items, so the grid holds one item beyond the pictures.
        assertEquals(2, p.rvSelectorGrid.getAdapter().getItemCount());

        // Submits through menu item 1; the post finishes asynchronously, so this polls up to 50 ×
        // 100 ms until the activity is finishing.
        shadowOf(p).clickMenuItem(1);
        for (int i = 0; i < 50 && !p.isFinishing(); i++) {
            Screens.settle(100);
        }
        assertTrue(p.isFinishing());
        // This RESULT_OK is the result passed back to the list below.
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());

        // Replaying the result into the list makes it reload, after which the new question must be
        // among its texts.
        shadowOf(list).receiveResult(ask.intent, Activity.RESULT_OK, null);
        Screens.settle(1000);
        assertTrue(Screens.texts(list).contains("数组下标为什么从0开始？"));
        ThreadListAdapter adapter = (ThreadListAdapter) ((androidx.recyclerview.widget.RecyclerView) list.findViewById(com.weldemex.kuozhi.R.id.rv_thread_list)).getAdapter();
        int row = 0;
        // Finds the new question's row by content; the loop stops only on a match.
        while (!"数组下标为什么从0开始？".equals(adapter.getItem(row).content)) {
            row++;
        }
        // Because the question has a picture, its row must use the IMAGE view type.
        assertEquals(ThreadListAdapter.IMAGE, adapter.getItemViewType(row));
    }

    @Test
    public void aVideoRecordedWhileTheScreenWasRecreatedIsAttached() throws Exception {
        ThreadTestLogin.student();
        ThreadListActivity list = ThreadTestLogin.questionList();
        list.findViewById(com.weldemex.kuozhi.R.id.ll_post_thread).performClick();
        ActivityController<ThreadPostActivity> controller = Robolectric.buildActivity(ThreadPostActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup();
        Screens.settle();
        // The camera button must create exactly one thread_post_video file, in the external cache
        // dir or, when that is null, the internal one.
        controller.get().ivCamera.performClick();
        File dir = controller.get().getExternalCacheDir() != null ? controller.get().getExternalCacheDir() : controller.get().getCacheDir();
        File[] videos = dir.listFiles((d, name) -> name.startsWith("thread_post_video"));
        assertEquals(1, videos.length);

        // Unlike the reply test, no settle follows the recreate before the file is written and the
        // result is delivered.
        controller.recreate();
        Files.write(videos[0].toPath(), new byte[]{0, 0, 0, 24});
        controller.get().onActivityResult(2, Activity.RESULT_OK, null);
        // The result data is null, so a visible video attachment frame shows the recreated
        // instance still found the recorded file.
        assertEquals(View.VISIBLE, controller.get().flVideoAttachment.getVisibility());
    }
}
