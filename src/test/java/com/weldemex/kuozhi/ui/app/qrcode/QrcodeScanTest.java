/*
 * Checks how scanned text becomes navigation. QrcodeScanFactory.create maps a school link to an
 * action whose execute starts ClassroomActivity or CourseSetActivity, and it returns null for
 * plain text. The second test runs the same path through CaptureActivity, with CameraStandin as a
 * shadow and CameraStandin.show supplying each scanned text.
 */
package com.weldemex.kuozhi.ui.app.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.SurfaceView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.app.qrcode.learn.QrcodeScanFactory;
import com.weldemex.kuozhi.ui.study.classroom.ClassroomActivity;
import com.weldemex.kuozhi.ui.study.courseset.CourseSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.CameraStandin;
import standin.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class QrcodeScanTest {

    /**
     * Runs the action on the given activity, waits for any course fetch and returns the started
     * intent; execute needs a non-null action, so only learning links are passed.
     */
    private static Intent opened(AppCompatActivity activity, String scanned) {
        QrcodeScanFactory.create(scanned).execute(activity);
        Screens.settle(1000);
        return Screens.next(activity);
    }

    @Test
    public void eachLearningLinkOpensItsPageAndPlainTextNothing() {
        String school = SchoolServer.get().url();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        // A course link with classroomId opens the classroom, carrying the classroomId (1) as
        // Classroom_id rather than the course id (2).
        Intent classroomCourse = opened(activity, school + "/course/2?classroomId=1");
        assertEquals(ClassroomActivity.class.getName(), classroomCourse.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check rather than throw.
        assertEquals(1, classroomCourse.getIntExtra("Classroom_id", 0));

        Intent classroom = opened(activity, school + "/classroom/2");
        assertEquals(ClassroomActivity.class.getName(), classroom.getComponent().getClassName());
        assertEquals(2, classroom.getIntExtra("Classroom_id", 0));

        // course and task links fetch the course from the school first
        assertEquals(CourseSetActivity.class.getName(), opened(activity, school + "/course/1").getComponent().getClassName());
        assertEquals(CourseSetActivity.class.getName(), opened(activity, school + "/course/1/task/1").getComponent().getClassName());

        assertNull(QrcodeScanFactory.create("hello, world"));
    }

    @Test
    @Config(shadows = CameraStandin.class)
    public void theScannerOpensWhatTheCameraSees() throws Exception {
        String school = SchoolServer.get().url();
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
        CaptureActivity scanner = controller.get();
        // Marks the preview_view surface ready before any code is shown.
        CameraStandin.surfaceReady((SurfaceView) scanner.findViewById(R.id.preview_view));

        // plain text: nothing opens and the scanner goes on looking
        CameraStandin.show("hello, world");
        Screens.settle(1000);
        // Null means the plain text started nothing, and the scanner stays open for the next code.
        assertNull(Shadows.shadowOf(scanner).getNextStartedActivity());

        CameraStandin.show(school + "/classroom/2");
        Screens.settle(1000);
        Intent opened = Shadows.shadowOf(scanner).getNextStartedActivity();
        assertEquals(ClassroomActivity.class.getName(), opened.getComponent().getClassName());
        // Runs the rest of the lifecycle so the scanner shuts down before the next test.
        controller.pause().stop().destroy();
    }
}
