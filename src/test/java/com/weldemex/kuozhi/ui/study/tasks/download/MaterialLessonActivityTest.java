/*
 * Robolectric tests for a course's materials page. Each test calls TaskSteps.student(), opens the
 * page from the course page's material menu item, waits with Screens.settle, taps the first row
 * and checks the file written under the app's files dir and the first material's status. The
 * second test first plants a truncated copy of that file.
 */
package com.weldemex.kuozhi.ui.study.tasks.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.study.StudySteps;
import com.weldemex.kuozhi.ui.study.tasks.TaskSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * The materials of a download task, opened from the course page: a tapped file downloads from the school to its file.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialLessonActivityTest {

    @Test
    public void aTappedMaterialDownloadsToItsFile() throws Exception {
        TaskSteps.student();
        Activity a = StudySteps.tap(StudySteps.coursePage("免费入门课"), R.id.menu_course_material);
        Screens.settle(2000);
        assertEquals("下载资料：课件与源码", ((TextView) a.findViewById(R.id.tv_material_title)).getText().toString());
        List<String> texts = Screens.texts(a);
        // Both the PDF row and the external-link row must be listed; on failure the message shows
        // every text on screen.
        assertTrue(texts.toString(), texts.contains("第一章课件.pdf") && texts.contains("外部链接"));

        RecyclerView list = a.findViewById(R.id.rv_material);
        // The first row is taken to be the PDF whose file and status are checked below.
        list.getChildAt(0).findViewById(R.id.cl_item).performClick();
        // This wait is longer than the page-load wait, to leave time for the download to finish.
        Screens.settle(6000);
        File file = new File(a.getFilesDir(), "materials/1/chapter1.pdf");
        assertEquals("%PDF-1.4 chapter one slides", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // 2 is the status the first material reaches once its file is complete; the second test
        // sees 0 before the tap.
        assertEquals(2, ((MaterialLessonActivity) a).getMaterials().get(0).status);
        assertTrue(Screens.texts(a).toString(), Screens.texts(a).contains("已下载"));
    }

    @Test
    public void aPartlyDownloadedMaterialCanBeDownloadedAgain() throws Exception {
        TaskSteps.student();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "materials/1/chapter1.pdf");
        // Files.write does not create missing folders, so the parent folders are made first.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "%PDF-1.4 chap".getBytes(StandardCharsets.UTF_8));
        Activity a = StudySteps.tap(StudySteps.coursePage("免费入门课"), R.id.menu_course_material);
        Screens.settle(2000);
        // 13 bytes of the file already exist, yet the material is at status 0 and no row shows
        // 已下载.
        assertEquals(0, ((MaterialLessonActivity) a).getMaterials().get(0).status);
        assertFalse(Screens.texts(a).toString(), Screens.texts(a).contains("已下载"));

        ((RecyclerView) a.findViewById(R.id.rv_material)).getChildAt(0).findViewById(R.id.cl_item).performClick();
        Screens.settle(6000);
        // The planted 13 bytes are a prefix of the full text, so this holds whether the download
        // rewrote the file or continued from byte 13; appending the whole body would fail it.
        assertEquals("%PDF-1.4 chapter one slides", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals(2, ((MaterialLessonActivity) a).getMaterials().get(0).status);
    }
}
