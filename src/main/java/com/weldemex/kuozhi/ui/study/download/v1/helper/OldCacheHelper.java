/*
 * Lists and sizes the first-version downloads of one user on one host, and deletes them.
 * getCachedLessons reads the download records through M3U8Util and pairs each with its cached
 * lesson. It picks the lesson's folder with getLessonDir and sums that folder's size with getSize.
 * delete then passes the same record and folder back to M3U8Util. The context, user id and host
 * are fixed at construction, so one helper serves one account.
 */
package com.weldemex.kuozhi.ui.study.download.v1.helper;

import android.content.Context;

import com.weldemex.kuozhi.bean.study.download.M3U8DbModel;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.module.study.download.service.ILessonDownloadService;
import com.weldemex.kuozhi.module.study.download.service.LessonDownloadServiceImpl;
import com.weldemex.kuozhi.util.PathHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the first-version cache of a user: the download records with their cached lessons, and
 * the files they take on disk.
 */
public class OldCacheHelper {
    private final Context mContext;
    private final int mUserId;
    private final String mHost;
    /**
     * Each helper builds its own lesson download service; here it is used only to look up the
     * cached lesson of a record.
     */
    private final ILessonDownloadService mDownloadService = new LessonDownloadServiceImpl();

    public OldCacheHelper(Context context, int userId, String host) {
        mContext = context;
        mUserId = userId;
        mHost = host;
    }

    /** A download record with the lesson it belongs to. */
    public static class CachedLesson {
        public M3U8DbModel model;
        public LessonItemBean lesson;
        /**
         * Bytes under the lesson's folder, summed when the list was built and not refreshed
         * afterwards.
         */
        public long size;
    }

    /**
     * The user's records whose lesson is cached; courseId 0 takes every course, finish
     * M3U8Util.ALL every state.
     */
    public List<CachedLesson> getCachedLessons(int courseId, int finish) {
        List<CachedLesson> result = new ArrayList<>();
        // Walks this user's records on this host in the given finish state. A record is kept only
        // when its lesson is still cached and, for a non-zero courseId, belongs to that course;
        // with courseId 7, a lesson of course 8 is skipped. Sizes are read from disk on every
        // call, so a long list costs one directory walk per lesson.
        for (M3U8DbModel model : M3U8Util.getM3U8ModelList(mContext, mUserId, mHost, finish)) {
            LessonItemBean lesson = mDownloadService.getLessonCache(model.lessonId);
            if (lesson == null || (courseId != 0 && lesson.courseId != courseId)) {
                continue;
            }
            CachedLesson cached = new CachedLesson();
            cached.model = model;
            cached.lesson = lesson;
            cached.size = getSize(getLessonDir(lesson));
            result.add(cached);
        }
        return result;
    }

    public File getLessonDir(LessonItemBean lesson) {
        // Only a type equal to "ppt" uses the PPT folder; every other type, including null, uses
        // the video folder. Both are keyed by host, user and lesson id.
        return "ppt".equals(lesson.type) ? PathHelper.getOldPPTPath(mHost, mUserId, lesson.id)
                : PathHelper.getOldVideoPath(mHost, mUserId, lesson.id);
    }

    public void delete(CachedLesson cachedLesson) {
        // Both fields of cachedLesson must be set, as getCachedLessons does, because the folder is
        // derived from the lesson.
        M3U8Util.deleteM3U8Model(mContext, cachedLesson.model, getLessonDir(cachedLesson.lesson));
    }

    public static long getSize(File file) {
        // listFiles returns null for a plain file or a missing path, so a file gives its length
        // and a missing path gives 0. For example, a folder with files of 10 and 20 bytes and a
        // subfolder holding 5 bytes gives 35.
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }
}
