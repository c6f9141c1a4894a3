/*
 * Puts question 9000 of course 1, with two uploaded files 9001 and 9002, on the server. It opens
 * the question list and taps the first picture in the question's row. The viewer must start on
 * 1/2, move to 2/2 when the pager turns, and show a drawable on the second page once loaded.
 */
package com.weldemex.kuozhi.ui.study.thread.imageview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.study.thread.ThreadTestLogin;
import com.weldemex.kuozhi.ui.study.thread.list.ThreadListActivity;
import com.weldemex.kuozhi.ui.study.thread.list.ThreadListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import photoview.PhotoView;
import standin.SchoolServer;
import standin.ThreadRoutes;

@RunWith(RobolectricTestRunner.class)
public class ThreadImageViewActivityTest {

    @Test
    public void pagesTheImagesOfAQuestion() {
        ThreadTestLogin.student();
        SchoolServer.get();
        // the stand-in holds a question of course 1 with two uploaded pictures
        JsonArray fileIds = new JsonArray();
        // Each file gets a finished upload record for course 1 typed image/png and the same short
        // byte array as its content. Its id is added to the thread's fileIds in order, so 9001 is
        // the first picture and 9002 the second.
        for (int id = 9001; id <= 9002; id++) {
            JsonObject upload = new JsonObject();
            upload.addProperty("id", id);
            upload.addProperty("courseId", 1);
            upload.addProperty("contentType", "image/png");
            upload.addProperty("finished", true);
            ThreadRoutes.uploads.put(id, upload);
            ThreadRoutes.files.put(id, new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            fileIds.add(id);
        }
        JsonObject thread = new JsonObject();
        thread.addProperty("id", 9000);
        thread.addProperty("targetType", "course");
        thread.addProperty("targetId", 1);
        thread.addProperty("type", "question");
        thread.addProperty("title", "两张截图里的报错是什么意思？");
        thread.addProperty("content", "两张截图里的报错是什么意思？");
        thread.addProperty("userId", 1);
        thread.addProperty("taskId", 0);
        thread.addProperty("createdTime", "2099-01-01T00:00:00+08:00");
        thread.addProperty("isElite", "0");
        thread.addProperty("isStick", "0");
        thread.add("fileIds", fileIds);
        ThreadRoutes.threads.add(thread);

        ThreadListActivity list = ThreadTestLogin.questionList();
        ThreadListAdapter adapter = (ThreadListAdapter) ((androidx.recyclerview.widget.RecyclerView) list.findViewById(com.weldemex.kuozhi.R.id.rv_thread_list)).getAdapter();
        // The new question must be row 0, and that row's holder must be a ThreadImageViewHolder,
        // or the cast below fails.
        assertEquals(9000, adapter.getItem(0).id);
        ThreadListActivity.ThreadImageViewHolder row =
                (ThreadListActivity.ThreadImageViewHolder) ((androidx.recyclerview.widget.RecyclerView) list.findViewById(com.weldemex.kuozhi.R.id.rv_thread_list)).findViewHolderForAdapterPosition(0);
        // Clicking the first image in llPostImages opens the viewer on that picture, hence the 1/2
        // label.
        row.llPostImages.getChildAt(0).performClick();

        ThreadImageViewActivity viewer = (ThreadImageViewActivity) Screens.start(Screens.next(list));
        TextView label = viewer.findViewById(R.id.images_label);
        assertEquals("1/2", label.getText().toString());
        ViewPager pager = viewer.findViewById(R.id.images_pager);
        // The label shows position plus one over the file count, so page index 1 of two files
        // reads 2/2.
        pager.setCurrentItem(1);
        Screens.settle(1500);
        assertEquals("2/2", label.getText().toString());
        PhotoView page = (PhotoView) pager.getChildAt(1);
        // A non-null drawable shows the second page loaded a picture after the settle.
        assertNotNull(page.getDrawable());
        assertTrue(Screens.texts(viewer).contains("2/2"));
    }
}
