/*
 * Steps for the first download version. openPicker makes the course page believe the school runs
 * version 7.5.0 just long enough to tap 缓存, which opens the lesson picker. It restores the stored
 * site right after and waits for the chapters to load. download selects a lesson and taps 下载.
 * Robolectric only records the service intent, so download builds and runs that service itself,
 * then polls the M3U8 table until the lesson's record is finished.
 */
package com.weldemex.kuozhi.ui.study.download.v1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ExpandableListView;

import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.school.dao.SchoolDaoImpl;
import com.weldemex.kuozhi.bean.study.download.M3U8DbModel;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.StudySteps;
import com.weldemex.kuozhi.ui.study.download.DownloadSteps;
import com.weldemex.kuozhi.ui.study.download.v1.helper.M3U8Util;
import com.weldemex.kuozhi.ui.study.download.v1.service.M3U8DownService;
import com.weldemex.kuozhi.ui.study.download.v1.service.PPTDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandinApp;

/** Test steps of the first download version: the lesson picker and its download services. */
public final class V1Steps {
    private V1Steps() {
    }

    /** Opens the lesson picker from the course page's cache entry, as a school older than the REST API offers it. */
    public static Activity openPicker(String course) {
        return openPicker(StudySteps.coursePage(course));
    }

    /** Taps 缓存 on the course page as on an older school, which opens the lesson picker. */
    public static Activity openPicker(Activity page) {
        SharedPreferences schools = page.getSharedPreferences(SchoolDaoImpl.PREFS_NAME, Context.MODE_PRIVATE);
        String site = schools.getString(SchoolDaoImpl.KEY_CURRENT_SITE, null);
        // The version in the stored current site is replaced with 7.5.0 so the tap takes the
        // older-school path to the picker.
        schools.edit().putString(SchoolDaoImpl.KEY_CURRENT_SITE, site.replace(StandinApp.SCHOOL_VERSION, "7.5.0")).commit();
        Activity picker = StudySteps.tap(page, R.id.menu_course_cache);
        // The real site is put back right after the tap, so later requests see the actual version.
        schools.edit().putString(SchoolDaoImpl.KEY_CURRENT_SITE, site).commit();
        ExpandableListView list = picker.findViewById(R.id.elv_download_lessons);
        // The steps wait until the picker's adapter holds at least one chapter group.
        DownloadSteps.waitFor("lessons", () -> list.getExpandableListAdapter().getGroupCount() > 0);
        return picker;
    }

    /** Selects the lesson, taps 下载 and runs the download service the app started, until done. */
    public static void download(Activity picker, String lessonTitle) {
        ExpandableListView list = picker.findViewById(R.id.elv_download_lessons);
        int position = -1;
        // The loop keeps the last matching child and converts its index to a flat position by
        // adding the first visible position.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (DownloadSteps.hasText(list.getChildAt(i), lessonTitle)) {
                position = list.getFirstVisiblePosition() + i;
            }
        }
        // Subtracting the first visible position turns the flat position back into the child index
        // for the view argument.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        picker.findViewById(R.id.tv_download_start).performClick();
        // The picker starts the service asynchronously, so the steps wait until an intent is
        // recorded.
        DownloadSteps.waitFor("download service", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The intent's class decides which service runs: M3U8DownService by name, otherwise
        // PPTDownloadService.
        Class<? extends Service> service = M3U8DownService.class.getName().equals(intent.getComponent().getClassName())
                ? M3U8DownService.class : PPTDownloadService.class;
        // Robolectric does not run started services, so the service is created and given one start
        // command with flags 0 and start id 1.
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
        int lessonId = intent.getIntExtra("lessonId", 0);
        DownloadSteps.waitFor("lesson " + lessonId, () -> {
            // The poll ends when a finished M3U8 record exists for the lesson id read from the
            // intent.
            M3U8DbModel model = M3U8Util.queryM3U8Model(RuntimeEnvironment.getApplication(), 1, lessonId, WeldemexApp.app.domain, M3U8Util.FINISH);
            return model != null;
        });
        // A last settle lets the picker update its row to 已缓存 before the caller checks it.
        Screens.settle();
    }
}
