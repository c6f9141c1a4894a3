/*
 * Dispatches on the link's type to the page that shows its target: a course set, an open course's
 * live lesson, a classroom, the VIP page, or a web view for url links.
 */
package com.weldemex.kuozhi.ui.app.find.widget;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
import com.weldemex.kuozhi.ui.study.classroom.ClassroomActivity;
import com.weldemex.kuozhi.ui.study.common.helper.LessonLearnTaskHelper;
import com.weldemex.kuozhi.ui.study.courseset.CourseSetActivity;
import com.weldemex.kuozhi.util.RouterHelper;
import com.weldemex.kuozhi.util.core.CoreEngine;

/**
 * Opens what a banner, poster or menu entry of the discover page links to.
 */
final class DiscoverLinks {

    private DiscoverLinks() {
    }

    static void open(Context context, DiscoverItemRes.LinkBean link) {
        // A missing link or type opens nothing, and so does a type the switch does not name.
        if (link == null || link.type == null) {
            return;
        }
        switch (link.type) {
            case course:
                CourseSetActivity.launchCourse(context, link.target);
                break;
            case openCourse:
                openCourse(context, link.target);
                break;
            case classroom:
                ClassroomActivity.launch(context, link.target);
                break;
            case vip:
                RouterHelper.getInstance().toVipPage(context, link.target);
                break;
            case url:
                // A url link uses link.url instead of target and passes it as the "web_url" extra.
                CoreEngine.create(context).runNormalPlugin("WebViewActivity", context, intent -> intent.putExtra("web_url", link.url));
                break;
            default:
        }
    }

    /**
     * Callers pass an open course id. The context is cast to FragmentActivity, so it must be one.
     */
    static void openCourse(Context context, int openCourseId) {
        // an open course is learned through its live lesson, not a course page
        new LessonLearnTaskHelper.Builder((FragmentActivity) context)
                .setCourseMode(LessonLearnTaskHelper.CourseMode.open)
                .build()
                .toLearnTask(openCourseId, 0);
    }
}
