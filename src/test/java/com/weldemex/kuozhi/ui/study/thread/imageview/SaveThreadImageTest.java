/*
 * Puts a 120 by 80 green PNG on the server as upload 9101, attached to question 9100 of course 1.
 * It opens ThreadImageViewActivity for that file, long-presses the shown page and taps save in the
 * menu. It then decodes the saved file from the public Pictures folder and compares the centre
 * pixel. This needs the native graphics mode so that real PNG encoding and decoding take place.
 */
package com.weldemex.kuozhi.ui.study.thread.imageview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.study.thread.ThreadTestLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;

import standin.SchoolServer;
import standin.ThreadRoutes;

/**
 * The image viewer's save menu: a long press on a thread's picture offers to save it, and
 * saving writes the picture into the device's Pictures folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveThreadImageTest {

    @Test
    public void longPressSavesThePicture() {
        ThreadTestLogin.student();
        // The server is fetched before ThreadRoutes is filled, the same order the other image
        // viewer test keeps.
        SchoolServer.get();
        Bitmap picture = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(30, 160, 90));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the colour written here can be compared exactly after saving and
        // decoding.
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        JsonObject upload = new JsonObject();
        upload.addProperty("id", 9101);
        upload.addProperty("courseId", 1);
        upload.addProperty("contentType", "image/png");
        upload.addProperty("finished", true);
        ThreadRoutes.uploads.put(9101, upload);
        ThreadRoutes.files.put(9101, png.toByteArray());
        JsonArray fileIds = new JsonArray();
        fileIds.add(9101);
        JsonObject thread = new JsonObject();
        thread.addProperty("id", 9100);
        thread.addProperty("targetType", "course");
        thread.addProperty("targetId", 1);
        thread.addProperty("type", "question");
        thread.addProperty("title", "截图");
        thread.addProperty("content", "截图");
        thread.addProperty("userId", 1);
        thread.addProperty("createdTime", "2099-01-01T00:00:00+08:00");
        thread.add("fileIds", fileIds);
        ThreadRoutes.threads.add(thread);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The saved name thread_9100_9101.png checked below joins the thread id and the file id
        // passed here.
        ThreadImageViewActivity.launch(host, 1, 9100, "course.thread", 9101);
        Activity viewer = Screens.start(Screens.next(host));
        Screens.settle(1500);
        ViewPager pager = viewer.findViewById(R.id.images_pager);
        pager.getChildAt(0).performLongClick();
        Screens.settle();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.tv_save).performClick();
        Screens.settle();

        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "thread_9100_9101.png");
        assertTrue(saved.exists());
        Bitmap read = BitmapFactory.decodeFile(saved.getAbsolutePath());
        // For a 120 by 80 image the centre is (60, 40); matching its colour shows the saved bytes
        // decode to the original picture.
        assertEquals(Color.rgb(30, 160, 90), read.getPixel(read.getWidth() / 2, read.getHeight() / 2));
        // Saving must also close the menu.
        assertTrue(!menu.isShowing());
    }
}
