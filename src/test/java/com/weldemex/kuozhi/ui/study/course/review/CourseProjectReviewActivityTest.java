/*
 * Walks the review flow end to end. It launches course 1's page, opens its review list, writes a
 * four-star review in CreateReviewActivity, and feeds that screen's result back to the list. Each
 * screen is built by Robolectric from the intent its predecessor started, and settle runs the
 * pending network work between steps. The stored review is read from StudyRoutes.reviews, and the
 * reloaded list is checked for the new text and a relative time.
 */
package com.weldemex.kuozhi.ui.study.course.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.StudySteps;
import com.weldemex.kuozhi.ui.study.course.CourseProjectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.StudyRoutes;

@RunWith(RobolectricTestRunner.class)
public class CourseProjectReviewActivityTest {

    @Test
    public void aWrittenReviewIsStoredAndShowsInTheList() {
        StudySteps.login();
        CourseProjectActivity.launch(WeldemexApp.app, 1, 0);
        // The launch only records an intent. Building the activity from that intent gives the
        // course page its real extras.
        Activity course = Robolectric.buildActivity(CourseProjectActivity.class,
                Shadows.shadowOf(WeldemexApp.app).getNextStartedActivity()).setup().get();
        StudySteps.settle(course);

        // the course page's review button opens the review list
        course.findViewById(R.id.menu_course_review).performClick();
        // The review list is opened with the intent the course page recorded, so it carries the
        // course id.
        Intent intent = Shadows.shadowOf(course).getNextStartedActivity();
        Activity reviews = Robolectric.buildActivity(CourseProjectReviewActivity.class, intent).setup().get();
        StudySteps.settle(reviews);
        assertTrue(StudySteps.texts(reviews.getWindow().getDecorView()).contains("讲得很清楚，适合入门。"));

        // write one: four stars and a text
        reviews.findViewById(R.id.es_publish).performClick();
        Intent write = Shadows.shadowOf(reviews).getNextStartedActivity();
        // The write screen gets the course id 1 under the extra "id".
        assertEquals(1, write.getIntExtra("id", 0));
        Activity create = Robolectric.buildActivity(CreateReviewActivity.class, write).setup().get();
        ((LinearLayout) create.findViewById(R.id.layout_star)).getChildAt(3).performClick();
        ((EditText) create.findViewById(R.id.et_review)).setText("例子很多，收获很大。");
        // Star child 3 (counting from zero) was tapped just above, which is why a rating of "4" is
        // looked for below.
        create.findViewById(R.id.tv_sure).performClick();
        StudySteps.settle(create);
        assertTrue(create.isFinishing());
        // 5 is the result code the list treats as a reload signal; it is fed back below.
        assertEquals(5, Shadows.shadowOf(create).getResultCode());
        boolean stored;
        // The list is read under its own monitor, because the code that appends reviews may run on
        // another thread.
        synchronized (StudyRoutes.reviews) {
            stored = StudyRoutes.reviews.stream().anyMatch(r -> r.get("courseId").getAsInt() == 1
                    && "4".equals(r.get("rating").getAsString()) && "例子很多，收获很大。".equals(r.get("content").getAsString()));
        }
        assertTrue(stored);

        // result code 5 reloads the list
        Shadows.shadowOf(reviews).receiveResult(write, 5, null);
        StudySteps.settle(reviews);
        java.util.List<String> shown = StudySteps.texts(reviews.getWindow().getDecorView());
        assertTrue(shown.contains("例子很多，收获很大。"));
        // times read as the app's other lists show them, not as the school sends them
        assertTrue(shown.toString(), shown.contains("刚刚"));
        // The raw timestamp string must not be shown as is.
        assertFalse(shown.contains("2026-12-01T10:00:00+08:00"));
    }
}
