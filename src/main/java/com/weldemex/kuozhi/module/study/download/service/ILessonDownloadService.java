/*
 * Contract for storing and loading a lesson and its course as offline data, keyed by lesson id and
 * course id.
 */
package com.weldemex.kuozhi.module.study.download.service;

import com.weldemex.kuozhi.bean.study.course.Course;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;

/**
 * Keeps what a downloaded lesson needs offline: the lesson and its course, as local JSON.
 */
public interface ILessonDownloadService {
    void saveLessonCache(LessonItemBean lessonItemBean);

    void saveCourseCache(Course course);

    LessonItemBean getLessonCache(int lessonId);

    Course getCourseCache(int courseId);
}
