/*
 * Serialises lessons and courses to JSON with Gson and stores them through ILessonDownloadDao,
 * under a type plus a key built from that type and the id. Reads look up the same key and parse
 * the JSON back into the same class.
 */
package com.weldemex.kuozhi.module.study.download.service;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldemex.kuozhi.bean.study.course.Course;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.module.study.download.dao.ILessonDownloadDao;
import com.weldemex.kuozhi.module.study.download.dao.LessonDownloadDaoImpl;

/**
 * Lessons are cached as type "lesson", key "lesson-<id>"; courses as type "course", key
 * "course-<id>" (table data_cache).
 */
public class LessonDownloadServiceImpl implements ILessonDownloadService {
    public static final String TYPE_LESSON = "lesson";
    public static final String TYPE_COURSE = "course";

    /**
     * Each service instance creates its own DAO.
     */
    private ILessonDownloadDao mDownloadDao = new LessonDownloadDaoImpl();

    @Override
    public void saveLessonCache(LessonItemBean lessonItemBean) {
        // For example, lesson id 12 is saved under type "lesson" with key "lesson-12".
        mDownloadDao.saveCache(TYPE_LESSON, TYPE_LESSON + "-" + lessonItemBean.id, new Gson().toJson(lessonItemBean));
    }

    @Override
    public void saveCourseCache(Course course) {
        mDownloadDao.saveCache(TYPE_COURSE, TYPE_COURSE + "-" + course.id, new Gson().toJson(course));
    }

    @Override
    public LessonItemBean getLessonCache(int lessonId) {
        // The anonymous TypeToken tells the DAO which class to rebuild. The key is built exactly
        // as in saveLessonCache so the two ids meet.
        return mDownloadDao.getDataCache(new TypeToken<LessonItemBean>() {
        }, TYPE_LESSON, TYPE_LESSON + "-" + lessonId);
    }

    @Override
    public Course getCourseCache(int courseId) {
        return mDownloadDao.getDataCache(new TypeToken<Course>() {
        }, TYPE_COURSE, TYPE_COURSE + "-" + courseId);
    }
}
