/*
 * Retrofit declarations of the task endpoints. Every method returns an Observable, and its
 * relative path is resolved against the base url of the Retrofit instance that creates the API.
 * Path parameters fill the braces in the url and Query parameters are appended as a query string.
 */
package com.weldemex.kuozhi.module.study.task.dao.api;

import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.bean.study.task.MyLive;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 任务（课时）相关接口，基于 host/api/。
 */
public interface TaskAPI {

    @GET("me/live_tasks")
    Observable<List<MyLive>> getMyLive(@Query("startTime") String startTime, @Query("endTime") String endTime);

    @GET("open_courses/{courseId}")
    Observable<CourseProject> getOpenCourseTask(@Path("courseId") int courseId);

    @GET("courses/{courseId}/tasks/{taskId}")
    Observable<CourseTaskBean> getCourseTask(@Path("courseId") int courseId, @Path("taskId") int taskId);

    @GET("lessons/{taskId}")
    Observable<LessonItemBean> getTask(@Path("taskId") int taskId);

    /**
     * Retrofit leaves out a query parameter whose value is null, so a missing type or globalId is
     * simply not sent.
     */
    @GET("lessons/{taskId}/replay")
    Observable<LessonItemBean> getLiveReplay(@Path("taskId") int taskId, @Query("type") String type,
                                             @Query("globalId") String globalId);

    @GET("courses/{courseId}/items")
    Observable<List<CourseItemBean>> getCourseItems(@Path("courseId") int courseId);

    /**
     * format is forwarded as given to the query string.
     */
    @GET("courses/{courseId}/item_with_lessons")
    Observable<List<CourseItemBean>> getCourseItemWithLessons(@Path("courseId") int courseId, @Query("format") String format);
}
