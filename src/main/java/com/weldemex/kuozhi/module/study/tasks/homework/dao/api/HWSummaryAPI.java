/*
 * Retrofit declarations for homework and exercise summaries; both endpoints share the same query
 * shape and reply type.
 */
package com.weldemex.kuozhi.module.study.tasks.homework.dao.api;

import com.weldemex.kuozhi.bean.study.tasks.homework.HWSummaryBean;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Overview of a homework or exercise of a task, with the user's latest result of that task.
 */
public interface HWSummaryAPI {
    /**
     * The taskId parameter goes out under the query name targetId, so the task's id is what the
     * server receives as the target.
     */
    @GET("homeworks/{homeworkId}")
    Observable<HWSummaryBean> getHomeworkSummary(@Path("homeworkId") int homeworkId,
                                                 @Query("courseId") int courseId, @Query("targetId") int taskId);

    @GET("exercises/{exerciseId}")
    Observable<HWSummaryBean> getExerciseSummary(@Path("exerciseId") int exerciseId,
                                                 @Query("courseId") int courseId, @Query("targetId") int taskId);
}
