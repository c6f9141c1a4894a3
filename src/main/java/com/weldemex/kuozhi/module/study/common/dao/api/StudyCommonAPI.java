/*
 * Retrofit declarations of the four study endpoints, with paths relative to the base URL of the
 * Retrofit instance that creates the proxy. No method carries a token, so authentication must come
 * from headers on the client that builds it.
 */
package com.weldemex.kuozhi.module.study.common.dao.api;

import com.weldemex.kuozhi.bean.study.common.CourseLearningProgress;
import com.weldemex.kuozhi.bean.study.common.FootPrintRes;
import com.weldemex.kuozhi.bean.study.common.TaskEvent;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface StudyCommonAPI {

    /**
     * Sent as a form-encoded body with the fields targetType, targetId and event.
     */
    @FormUrlEncoded
    @POST("me/footprint")
    Observable<FootPrintRes> upStudyHistory(@Field("targetType") String targetType,
                                            @Field("targetId") int targetId,
                                            @Field("event") String event);

    @GET("me/course_learning_progress/{courseId}")
    Observable<CourseLearningProgress> getMyCourseLearningProgress(@Path("courseId") int courseId);

    /**
     * A PATCH with no body; the task is identified only by the two path segments.
     */
    @PATCH("courses/{courseId}/tasks/{taskId}/events/finish")
    Observable<TaskEvent> setCourseTaskFinish(@Path("courseId") int courseId,
                                              @Path("taskId") int taskId);

    /**
     * The header declares a JSON Patch media type, while the map itself is serialized by whatever
     * converter the Retrofit instance uses.
     */
    @Headers("Content-Type:application/json-patch+json")
    @PATCH("courses/{courseId}/tasks/{taskId}/events/doing")
    Observable<TaskEvent> setCourseTaskDoing(@Path("courseId") int courseId,
                                             @Path("taskId") int taskId,
                                             @Body Map<String,String> postOptions);
}
