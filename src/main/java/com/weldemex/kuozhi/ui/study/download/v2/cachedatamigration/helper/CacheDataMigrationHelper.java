/*
 * Runs the migration on the caller's thread, pushing progress and the outcome into an rx Emitter.
 * It records the user's migration status as doing, then finish, or back to start when the failure
 * came from I/O. For each old record, a blocking server call resolves the lesson, and migrate
 * writes the Room rows and moves files from the old per-lesson directory into the per-media
 * directory. getOldUrls reads the record's source urls from the old SQLite table. clearOldSource
 * runs only after every record is handled, and clearNewSource undoes the lesson downloads a
 * migration has written.
 */
package com.weldemex.kuozhi.ui.study.download.v2.cachedatamigration.helper;

import android.database.Cursor;

import com.weldemex.kuozhi.bean.study.course.Course;
import com.weldemex.kuozhi.bean.study.download.M3U8DbModel;
import com.weldemex.kuozhi.bean.study.download.db.CourseDB;
import com.weldemex.kuozhi.bean.study.download.db.LessonDownloadDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadUrlDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaType;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.module.study.download.service.ILessonDownloadService;
import com.weldemex.kuozhi.module.study.download.service.LessonDownloadServiceImpl;
import com.weldemex.kuozhi.module.study.task.dao.api.TaskAPI;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.download.v1.helper.M3U8Util;
import com.weldemex.kuozhi.ui.study.download.v2.CourseCacheManagerPresenter;
import com.weldemex.kuozhi.ui.study.download.v2.helper.LessonDownloadManager;
import com.weldemex.kuozhi.ui.study.download.v2.helper.M3U8DownloadTaskUtil;
import com.weldemex.kuozhi.util.PathHelper;
import com.weldemex.kuozhi.util.SharedPrefsHelper;
import com.weldemex.kuozhi.util.database.RoomDatabase;
import com.weldemex.kuozhi.util.database.SqliteUtil;
import com.weldemex.kuozhi.util.http.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;
import rx.Emitter;

/**
 * Moves the user's cache of the first download version into the new tables: for every old
 * download record the lesson is looked up on the server (for its media id; a lesson the server no
 * longer has is dropped and "目录已被更改" is flagged), then course, media, source and lesson rows
 * are written and the files moved to the media's directory. The old records and files are
 * removed at the end. Progress goes out as ProgressInfo (percent of the records done).
 */
public class CacheDataMigrationHelper {
    /**
     * Zero when no user is logged in; it selects the old records and keys the new rows.
     */
    int mUserId;
    private final String mHost;
    private final ILessonDownloadService mDownloadService = new LessonDownloadServiceImpl();

    public static class ProgressInfo {
        public int progress;

        ProgressInfo(int progress) {
            this.progress = progress;
        }
    }

    /**
     * A source url of an old download record and whether it was downloaded (finish 1).
     */
    public static class DataM3u8UrlBean {
        public String url;
        public int finish;
    }

    public CacheDataMigrationHelper() {
        User user = ApiTokenUtils.getUserInfo();
        mUserId = user == null ? 0 : user.id;
        mHost = WeldemexApp.app.domain;
    }

    /**
     * The list is read afresh on every call, so haveMigrationData, start and clearOldSource each
     * see the table's current content.
     */
    private List<M3U8DbModel> getOldModels() {
        return M3U8Util.getM3U8ModelList(WeldemexApp.app, mUserId, mHost, M3U8Util.ALL);
    }

    public boolean haveMigrationData() {
        return !getOldModels().isEmpty();
    }

    public void start(Emitter<? super ProgressInfo> emitter) {
        // Set before any record is read; only the paths below move it on to finish or back to
        // start.
        CacheDataMigrationManager.saveMigrationStatus(CacheDataMigrationManager.STATUS_DOING, mUserId);
        List<M3U8DbModel> oldModels = getOldModels();
        TaskAPI taskAPI = HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token).createApi(TaskAPI.class);
        try {
            int done = 0;
            for (M3U8DbModel model : oldModels) {
                LessonItemBean lesson = null;
                try {
                    // toBlocking().first() waits for the response on the calling thread.
                    lesson = taskAPI.getTask(model.lessonId).toBlocking().first();
                } catch (RuntimeException e) {
                    // Only a 404 is swallowed, whether it is thrown directly or wrapped as the
                    // cause; the record is then skipped and the flag saved. Any other error aborts
                    // the whole migration.
                    if (!(e.getCause() instanceof HttpException || e instanceof HttpException)
                            || getCode(e) != 404) {
                        throw e;
                    }
                    SharedPrefsHelper.saveMigrationNotFoudHttpErrorStatus(mUserId, 1);
                }
                if (lesson != null) {
                    migrate(model, lesson, taskAPI);
                }
                // Skipped records count as done, so progress reaches 100 on the last record. Three
                // records give 33, 66 and 100 by integer division. An empty list never enters the
                // loop, so the division cannot be by zero.
                done++;
                emitter.onNext(new ProgressInfo(done * 100 / oldModels.size()));
            }
            // Old data is removed only after every record went through; an exception thrown
            // earlier leaves it in place.
            clearOldSource();
        } catch (RuntimeException | IOException e) {
            // a server that cannot be reached leaves the old cache as it was: the migration may
            // start again
            if (e instanceof IOException || e.getCause() instanceof IOException) {
                // Other failures leave the status at doing. In both cases the error goes to the
                // emitter and finish is not saved.
                CacheDataMigrationManager.saveMigrationStatus(CacheDataMigrationManager.STATUS_START, mUserId);
            }
            emitter.onError(e);
            return;
        }
        CacheDataMigrationManager.saveMigrationStatus(CacheDataMigrationManager.STATUS_FINISH, mUserId);
        emitter.onCompleted();
    }

    private static int getCode(RuntimeException e) {
        // Called only after the check above found that e or its cause is an HttpException, so the
        // cast holds.
        HttpException httpException = (HttpException) (e instanceof HttpException ? e : e.getCause());
        return httpException.code();
    }

    private void migrate(M3U8DbModel model, LessonItemBean serverLesson, TaskAPI taskAPI) throws IOException {
        RoomDatabase db = RoomDatabase.getInstance();
        LessonItemBean cached = mDownloadService.getLessonCache(model.lessonId);
        // The locally cached lesson's course id wins when it is positive; otherwise the server's
        // id is used.
        int courseId = cached != null && cached.courseId > 0 ? cached.courseId : serverLesson.courseId;
        int mediaId = serverLesson.mediaId;
        boolean ppt = "ppt".equals(serverLesson.type);
        // The course row, the catalogue and its lesson handling are written once per course, so
        // later lessons of the same course skip this block.
        if (db.getCourseDao().getByCourseId(courseId) == null) {
            Course course = mDownloadService.getCourseCache(courseId);
            CourseDB courseDB = new CourseDB();
            courseDB.courseId = courseId;
            if (course != null) {
                courseDB.title = course.title;
                courseDB.courseSet_title = course.courseSetTitle;
                courseDB.courseSet_id = course.courseSetId;
                courseDB.courseSet_type = course.courseSetType;
                courseDB.courseSet_cover = course.largePicture;
            }
            db.getCourseDao().save(courseDB);
            // the catalogue and its cacheable lessons (cacheNum), as the course's cache screen saves them
            List<CourseItemBean> items = taskAPI.getCourseItemWithLessons(courseId, "tree").toBlocking().first();
            SharedPrefsHelper.saveCourseCacheData(courseId, items);
            new CourseCacheManagerPresenter(null, courseId, false).handleLessons(CourseCacheManagerPresenter.convert(items));
        }
        // A PPT lesson gets the ppt media type and every other lesson m3u8, the same rule
        // DownloadTaskUtil.getMediaType applies.
        MediaDownloadDB media = new MediaDownloadDB(mediaId, ppt ? MediaType.ppt : MediaType.m3u8).from(model);
        db.getMediaDownloadDao().save(media);
        List<MediaDownloadUrlDB> sources = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        // Each old url becomes a source row of the media, and the same url list drives the file
        // moves and the local play list below.
        for (DataM3u8UrlBean urlBean : getOldUrls(model)) {
            sources.add(new MediaDownloadUrlDB(mediaId).from(urlBean));
            urls.add(urlBean.url);
        }
        db.getMediaDownloadUrlDao().save(sources);
        LessonDownloadDB lessonDownload = new LessonDownloadDB().from(mUserId, courseId, model.lessonId);
        lessonDownload.mediaId = mediaId;
        db.getLessonDownloadDao().save(lessonDownload);
        // Once a lesson download exists, the course is no longer recorded as empty for this user.
        db.getCourseEmptyDao().deleteByUserIdAndCourseId(mUserId, courseId);
        // Only a lesson not yet cached locally is saved, carrying the course id resolved above so
        // it matches the rows just written.
        if (cached == null) {
            serverLesson.courseId = courseId;
            mDownloadService.saveLessonCache(serverLesson);
        }

        File oldDir = ppt ? PathHelper.getOldPPTPath(mHost, mUserId, model.lessonId)
                : PathHelper.getOldVideoPath(mHost, mUserId, model.lessonId);
        File newDir = ppt ? PathHelper.getPPTFilePath(mHost, mediaId) : PathHelper.getM3u8FilePath(mHost, mediaId);
        // If the directory cannot be made, the renames below fail and raise the IOException.
        newDir.mkdirs();
        for (String url : urls) {
            File file = new File(oldDir, M3U8Util.getLocalName(url));
            // Files missing from the old directory are skipped. A file that exists but cannot be
            // renamed aborts the migration with an IOException, which start turns back into the
            // start status.
            if (file.exists() && !file.renameTo(new File(newDir, file.getName()))) {
                throw new IOException("cannot move " + file);
            }
        }
        // Only a finished video whose old record has a play list gets a local play list file. It
        // is built from the old play list and the urls of the moved files in newDir.
        if (!ppt && model.finish == 1 && model.playList != null) {
            try (FileOutputStream out = new FileOutputStream(new File(newDir, M3U8DownloadTaskUtil.LOCAL_PLAY_LIST))) {
                out.write(M3U8Util.createLocalPlayList(model.playList, urls, newDir).getBytes("UTF-8"));
            }
        }
    }

    private List<DataM3u8UrlBean> getOldUrls(M3U8DbModel model) {
        List<DataM3u8UrlBean> urls = new ArrayList<>();
        // Parameters are bound with ? and matched on the record's own userId and host rather than
        // on the helper's fields.
        Cursor cursor = SqliteUtil.getUtil(WeldemexApp.app).getReadableDatabase().rawQuery(
                "select url, finish from " + SqliteUtil.TABLE_M3U8_URL + " where userId=? and host=? and lessonId=?",
                new String[]{String.valueOf(model.userId), model.host, String.valueOf(model.lessonId)});
        try {
            while (cursor.moveToNext()) {
                DataM3u8UrlBean bean = new DataM3u8UrlBean();
                bean.url = cursor.getString(0);
                bean.finish = cursor.getInt(1);
                urls.add(bean);
            }
        } finally {
            // Closing in finally releases the cursor even when a read throws.
            cursor.close();
        }
        return urls;
    }

    /**
     * Removes what a migration has written for the user: the lesson downloads and the media only
     * they used.
     */
    public void clearNewSource() {
        // Each removal goes through deleteLessonCache, which drops media rows and files only when
        // no lesson download of any user still uses that media.
        for (LessonDownloadDB lessonDownload : RoomDatabase.getInstance().getLessonDownloadDao().getByUserId(mUserId)) {
            LessonDownloadManager.deleteLessonCache(mUserId, lessonDownload.lessonId);
        }
    }

    /**
     * Removes the user's old download records and their files.
     */
    public void clearOldSource() {
        // Each record loses its row with the video directory, and the PPT directory is deleted
        // separately, so both kinds are covered whatever the lesson's type.
        for (M3U8DbModel model : getOldModels()) {
            M3U8Util.deleteM3U8Model(WeldemexApp.app, model, PathHelper.getOldVideoPath(mHost, mUserId, model.lessonId));
            M3U8Util.deleteFile(PathHelper.getOldPPTPath(mHost, mUserId, model.lessonId));
        }
    }
}
