/*
 * Robolectric tests that drive the thread detail screen end to end. Each test logs in as a
 * student, opens a thread by clicking its row in course 1's question list, waits with
 * Screens.settle, and then checks either what the screen shows or what reached ThreadRoutes.
 * Replies are sent through the input view. Picked pictures and recorded videos come back as
 * activity results. ThreadRoutes' posts, uploads and files collections are read afterwards to
 * confirm what was sent. Those collections outlive a single step, so checks compare against counts
 * taken mid-test rather than fixed sizes.
 */
package com.weldemex.kuozhi.ui.study.thread.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.thread.CourseThreadPost;
import com.weldemex.kuozhi.ui.study.thread.ThreadTestFiles;
import com.weldemex.kuozhi.ui.study.thread.ThreadTestLogin;
import com.weldemex.kuozhi.ui.study.thread.list.ThreadListActivity;
import com.weldemex.kuozhi.ui.study.thread.list.ThreadListAdapter;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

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
import standin.ThreadRoutes;

@RunWith(RobolectricTestRunner.class)
public class ThreadDetailActivityTest {

    /** The thread, opened from course 1's question list. */
    private static ThreadDetailActivity open(int threadId) {
        // Needs a logged-in user, so every caller runs ThreadTestLogin.student() first.
        ThreadListActivity list = ThreadTestLogin.questionList();
        RecyclerView rows = list.findViewById(R.id.rv_thread_list);
        int position = 0;
        // Scans the adapter by id; the loop stops only on a match, so callers must pass an id that
        // is in the list.
        while (((ThreadListAdapter) rows.getAdapter()).getItem(position).id != threadId) {
            position++;
        }
        // findViewHolderForAdapterPosition gives a holder only for rows that are laid out, so the
        // thread's row must be on screen.
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Screens.next takes the intent the click started from the list, and Screens.start builds
        // the detail activity from it; the settle lets the thread and its posts load.
        ThreadDetailActivity a = (ThreadDetailActivity) Screens.start(Screens.next(list));
        Screens.settle(1500);
        return a;
    }

    @Test
    public void showsPostsAndKeepsTextAndImageReplies() throws Exception {
        ThreadTestLogin.student();
        ThreadDetailActivity a = open(2);
        assertTrue(Screens.texts(a).contains("for 循环里面怎样提前跳出循环？"));
        assertTrue(Screens.texts(a).contains("用 break 语句可以立即跳出循环。"));
        // Later counts are relative to this baseline, so the thread's existing posts don't matter.
        int before = a.rvThreadPostList.getAdapter().getItemCount();

        // a text reply
        ((EditText) a.inputView.findViewById(R.id.et_send_content)).setText("明白了，谢谢老师");
        // The one-second settle lets the text reply finish before the image flow starts.
        a.inputView.findViewById(R.id.btn_send).performClick();
        Screens.settle(1000);

        // an image reply: pick a picture, then it goes through the three-step upload
        a.inputView.findViewById(R.id.iv_image).performClick();
        // The image button must start the multi-image selector for a result; the test answers it
        // directly instead of running the picker.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        File picture = ThreadTestFiles.picture(a, "reply.png");
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getAbsolutePath());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, paths));
        // The image reply takes several requests, so this polls in 100 ms steps, up to 50 times
        // (about 5 s), until both new replies are listed.
        for (int i = 0; i < 50 && a.rvThreadPostList.getAdapter().getItemCount() < before + 2; i++) {
            Screens.settle(100);
        }
        assertEquals(before + 2, a.rvThreadPostList.getAdapter().getItemCount());

        // the teacher answers and a push of that post reloads the open thread, with both replies from the stand-in
        JsonObject post = new JsonObject();
        post.addProperty("id", 9100);
        post.addProperty("threadId", 2);
        post.addProperty("userId", 2);
        post.addProperty("content", "不客气，继续加油");
        post.addProperty("createdTime", "2099-01-01T00:00:00+08:00");
        post.add("fileIds", new JsonArray());
        // The teacher's post is added before the push so that the reload the push triggers can
        // find it.
        ThreadRoutes.posts.add(post);
        String push = "{\"type\":\"course.thread.post.create\",\"courseId\":\"1\",\"threadId\":\"2\",\"postId\":\"9100\"}";
        // Delivers the message as the push SDK's message-arrived broadcast, limited to this app's
        // package; the payload names course 1, thread 2 and post 9100 to match the open thread.
        a.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE_ARRIVED).setPackage(a.getPackageName())
                .putExtra(PushMessageReceiver.KEY_MESSAGE, new MiPushMessage(push, "有新的回复", 9, true)));
        Screens.settle(1500);
        ThreadDetailPostAdapter adapter = (ThreadDetailPostAdapter) a.rvThreadPostList.getAdapter();
        // The three new posts are in order: the text reply at before, the image reply at before +
        // 1, and the teacher's answer at before + 2.
        assertEquals(before + 3, adapter.getItemCount());
        assertEquals("不客气，继续加油", adapter.getItem(before + 2).getContent());
        assertEquals("明白了，谢谢老师", adapter.getItem(before).getContent());
        CourseThreadPost imagePost = adapter.getItem(before + 1);
        assertNotNull(imagePost.getAttachments());
        assertEquals(1, imagePost.getAttachments().getPictures().size());
        int fileId = imagePost.getAttachments().getPictures().get(0).getId();
        // The upload recorded for the picture's file id must be typed image/jpeg, and the stored
        // bytes must have the picked file's length.
        assertEquals("image/jpeg", ThreadRoutes.uploads.get(fileId).get("contentType").getAsString());
        assertEquals(picture.length(), ThreadRoutes.files.get(fileId).length);

        // a text reply after the image reply carries no file
        ((EditText) a.inputView.findViewById(R.id.et_send_content)).setText("再请教一个问题");
        a.inputView.findViewById(R.id.btn_send).performClick();
        Screens.settle(1000);
        // The last post ThreadRoutes received must have an empty fileIds array, so the earlier
        // picture is not carried into the next reply.
        JsonObject last = ThreadRoutes.posts.get(ThreadRoutes.posts.size() - 1);
        assertEquals("再请教一个问题", last.get("content").getAsString());
        assertEquals(0, last.getAsJsonArray("fileIds").size());
    }

    @Test
    public void theThreadsTaskLinkPlaysTheTasksFirstStream() {
        ThreadTestLogin.student();
        ThreadDetailActivity a = open(1);
        // The task link must open SimplePlayerActivity with the URL of the task's first stream.
        a.findViewById(R.id.tv_thread_task).performClick();
        Screens.settle(1500);
        Intent player = Screens.next(a);
        assertEquals(com.weldemex.kuozhi.ui.video.player.SimplePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("http://cloud.vendor.example/video/7016.mp4", player.getStringExtra(com.weldemex.kuozhi.ui.video.player.SimplePlayerActivity.URL));
    }

    @Test
    public void aVideoRecordedWhileTheScreenWasRecreatedIsPosted() throws Exception {
        ThreadTestLogin.student();
        // Builds a second instance from the intent the first was opened with, under a controller
        // so it can be recreated.
        ActivityController<ThreadDetailActivity> controller = Robolectric.buildActivity(ThreadDetailActivity.class, open(2).getIntent()).setup();
        Screens.settle(1500);
        // Tapping the video button must create exactly one thread_reply_video file, in the
        // external cache dir or, when that is null, the internal one.
        controller.get().inputView.findViewById(R.id.iv_video).performClick();
        File dir = controller.get().getExternalCacheDir() != null ? controller.get().getExternalCacheDir() : controller.get().getCacheDir();
        File[] videos = dir.listFiles((d, name) -> name.startsWith("thread_reply_video"));
        assertEquals(1, videos.length);

        // Recreate destroys and rebuilds the screen while the recording is pending.
        controller.recreate();
        Screens.settle(1500);
        // Writes four bytes so the video file is not empty when the result arrives.
        Files.write(videos[0].toPath(), new byte[]{0, 0, 0, 24});
        int uploads = ThreadRoutes.uploads.size();
        // The result intent is null, so the activity has to locate the recorded file itself; one
        // more ThreadRoutes upload shows it was posted.
        controller.get().onActivityResult(2, Activity.RESULT_OK, null);
        Screens.settle(1500);
        assertEquals(uploads + 1, ThreadRoutes.uploads.size());
    }
}
