/*
 * downloadLesson fetches the lesson asynchronously. In onNext it resolves the course id, stores
 * the lesson and a lesson_download row, and starts the matching DownloadTaskUtil.
 * deleteLessonCache reverses this for one lesson and keeps shared media while another lesson
 * download still points to it. sCourseId is static shared state: setCourseId must come before
 * downloadLesson for lessons without a course id, and a later call also affects responses still
 * pending.
 */
package com.weldemex.kuozhi.ui.study.download.v2.helper;

import android.util.Log;

import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;

import com.weldemex.kuozhi.bean.study.download.db.LessonDownloadDB;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.module.study.download.service.LessonDownloadServiceImpl;
import com.weldemex.kuozhi.module.study.task.service.TaskServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.download.v1.helper.M3U8Util;
import com.weldemex.kuozhi.util.database.RoomDatabase;
import com.weldemex.kuozhi.util.http.SubscriberProcessor;

import java.io.File;

/**
 * Starts the download of a lesson into the new cache: fetches the lesson, keeps it for offline
 * use, records it in lesson_download (the course is no longer an "empty" cached course) and hands
 * its media to a DownloadTaskUtil.
 */
public class LessonDownloadManager {
    private static final String TAG = "LessonDownloadManager";
    private static int sCourseId;

    /**
     * The course whose lessons are downloaded, for lessons that do not name their course.
     */
    public static void setCourseId(int courseId) {
        sCourseId = courseId;
    }

    public static void downloadLesson(int lessonId, int position) {
        // The user and host are taken when the call is made, not when the response arrives.
        final int userId = ApiTokenUtils.getUserInfo().id;
        final String host = WeldemexApp.app.domain;
        Log.d(TAG, "downloadLesson " + lessonId + " at " + position);
        new TaskServiceImpl().getTask(lessonId, WeldemexApp.app.token).subscribe(new SubscriberProcessor<LessonItemBean>() {
            @Override
            public void onNext(LessonItemBean lesson) {
                // sCourseId is read when the response arrives, so it is whatever value was last
                // set at that moment.
                int courseId = lesson.courseId > 0 ? lesson.courseId : sCourseId;
                lesson.courseId = courseId;
                new LessonDownloadServiceImpl().saveLessonCache(lesson);
                LessonDownloadDB lessonDownload = new LessonDownloadDB().from(userId, courseId, lesson.id);
                lessonDownload.mediaId = lesson.mediaId;
                RoomDatabase.getInstance().getLessonDownloadDao().save(lessonDownload);
                RoomDatabase.getInstance().getCourseEmptyDao().deleteByUserIdAndCourseId(userId, courseId);
                DownloadTaskUtil.create(lesson, userId, host).start();
            }
        });
    }

    /**
     * Removes the user's download of a lesson; its media (rows and files) goes too when no other
     * lesson download uses it.
     */
    public static void deleteLessonCache(int userId, int lessonId) {
        RoomDatabase db = RoomDatabase.getInstance();
        // Read before the delete, because the media id is still needed once the row is gone.
        DownloadTaskDbModel model = db.getLessonDownloadDao().getDownloadTaskModelByUserIdAndLessonId2(userId, lessonId);
        db.getLessonDownloadDao().deleteByUserIdAndLessonId(userId, lessonId);
        // Nothing more is removed when there was no record, no media id, or another lesson
        // download still refers to the media.
        if (model == null || model.mediaId == 0 || !db.getLessonDownloadDao().getByMediaId(model.mediaId).isEmpty()) {
            return;
        }
        db.getMediaDownloadDao().deleteByMediaId(model.mediaId);
        CacheHelper cacheHelper = new CacheHelper();
        // A null directory skips only the file removal; the media row is already deleted by then.
        File dir = cacheHelper.getMediaFilePath(model.mediaId, model.mediaType);
        if (dir != null) {
            M3U8Util.deleteFile(dir);
        }
    }
}
