/*
 * Service contract over the task endpoints. Every call except getOpenCourseTask takes the token
 * used for the request, and every result arrives as an Observable.
 */
package com.weldemex.kuozhi.module.study.task.service;

import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CloudSDK;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.bean.study.task.MyLive;

import java.util.List;

import rx.Observable;

/**
 * 任务（课时）服务：今日直播、课程目录、单个任务与其播放数据。
 */
public interface ITaskService {

    /**
     * 我在 start 到 end 之间的直播任务。
     */
    Observable<List<MyLive>> getMyLive(String start, String end, String token);

    /**
     * 公开课：返回的 CourseProject.lesson 即其直播任务。
     */
    Observable<CourseProject> getOpenCourseTask(int courseId);

    /**
     * Looks up a task within a given course, while getTask finds a lesson by its id alone.
     */
    Observable<CourseTaskBean> getCourseTask(int courseId, int taskId, String token);

    Observable<LessonItemBean> getTask(int taskId, String token);

    /**
     * cloudSDK supplies the replay's type and globalId; the implementation reads both, so it must
     * not be null.
     */
    Observable<LessonItemBean> getLiveReplay(int taskId, CloudSDK cloudSDK, String token);

    /**
     * 课程目录：章、节与其下的任务。
     */
    Observable<List<CourseItemBean>> getCourseItems(int courseId, String token);

    /**
     * 课程目录，format 为 "tree" 时按章 → 节 → 任务的树返回。
     */
    Observable<List<CourseItemBean>> getCourseItemWithLessons(int courseId, String format, String token);
}
