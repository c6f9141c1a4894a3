package com.weldemex.kuozhi.ui.study.thread.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.thread.CourseThreadPost;
import com.weldemex.kuozhi.ui.study.thread.ThreadTestFiles;
import com.weldemex.kuozhi.ui.study.thread.ThreadTestLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import standin.ThreadRoutes;

@RunWith(RobolectricTestRunner.class)
public class ThreadDetailActivityTest {

    @Test
    public void showsPostsAndKeepsTextAndImageReplies() throws Exception {
        ThreadTestLogin.student();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ThreadDetailActivity.launch(host, 1, 2, "user");
        ThreadDetailActivity a = (ThreadDetailActivity) Screens.start(Screens.next(host));
        Screens.settle(1500);
        assertTrue(Screens.texts(a).contains("for 循环里面怎样提前跳出循环？"));
        assertTrue(Screens.texts(a).contains("用 break 语句可以立即跳出循环。"));
        int before = a.rvThreadPostList.getAdapter().getItemCount();

        // a text reply
        ((EditText) a.inputView.findViewById(R.id.et_send_content)).setText("明白了，谢谢老师");
        a.inputView.findViewById(R.id.btn_send).performClick();
        Screens.settle(1000);

        // an image reply: pick a picture, then it goes through the three-step upload
        a.inputView.findViewById(R.id.iv_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        File picture = ThreadTestFiles.picture(a, "reply.png");
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getAbsolutePath());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, paths));
        for (int i = 0; i < 50 && a.rvThreadPostList.getAdapter().getItemCount() < before + 2; i++) {
            Screens.settle(100);
        }
        assertEquals(before + 2, a.rvThreadPostList.getAdapter().getItemCount());

        // opened again, the thread shows both replies from the stand-in
        ThreadDetailActivity.launch(host, 1, 2, "user");
        ThreadDetailActivity again = (ThreadDetailActivity) Screens.start(Screens.next(host));
        Screens.settle(1500);
        ThreadDetailPostAdapter adapter = (ThreadDetailPostAdapter) again.rvThreadPostList.getAdapter();
        assertEquals(before + 2, adapter.getItemCount());
        assertEquals("明白了，谢谢老师", adapter.getItem(before).getContent());
        CourseThreadPost imagePost = adapter.getItem(before + 1);
        assertNotNull(imagePost.getAttachments());
        assertEquals(1, imagePost.getAttachments().getPictures().size());
        int fileId = imagePost.getAttachments().getPictures().get(0).getId();
        assertEquals("image/jpeg", ThreadRoutes.uploads.get(fileId).get("contentType").getAsString());
        assertEquals(picture.length(), ThreadRoutes.files.get(fileId).length);
    }

    @Test
    public void theThreadsTaskLinkPlaysTheTasksFirstStream() {
        ThreadTestLogin.student();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ThreadDetailActivity.launch(host, 1, 1, "user");
        ThreadDetailActivity a = (ThreadDetailActivity) Screens.start(Screens.next(host));
        Screens.settle(1500);
        a.findViewById(R.id.tv_thread_task).performClick();
        Screens.settle(1500);
        Intent player = Screens.next(a);
        assertEquals(com.weldemex.kuozhi.ui.video.player.SimplePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("http://cloud.vendor.example/video/7016.mp4", player.getStringExtra(com.weldemex.kuozhi.ui.video.player.SimplePlayerActivity.URL));
    }
}
