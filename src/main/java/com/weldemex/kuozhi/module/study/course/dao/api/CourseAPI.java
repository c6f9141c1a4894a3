/*
 * Describes the course REST endpoints for Retrofit. Each method's annotation gives the HTTP verb
 * and a path relative to the client's base URL. @Path fills placeholders, @Query adds URL
 * parameters, @Field builds a form body and @Body serializes an object. CourseAPIImpl obtains an
 * implementation through HttpUtils.createApi and adds any auth token header there, so no method
 * here takes a token.
 */
package com.weldemex.kuozhi.module.study.course.dao.api;

import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.common.TaskEvent;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.course.Review;
import com.weldemex.kuozhi.bean.study.course.StudyCourse;
import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface CourseAPI {

    /**
     * Posts content and rating as form fields. createReview_v3 uses the same path and fields; in
     * CourseAPIImpl it differs only in that this one is built after baseOnApi().
     */
    @FormUrlEncoded
    @POST("courses/{courseId}/reviews")
    Observable<Review> createReview(@Path("courseId") int courseId,
                                    @Field("content") String content,
                                    @Field("rating") int rating);

    @FormUrlEncoded
    @POST("courses/{courseId}/reviews")
    Observable<Review> createReview_v3(@Path("courseId") int courseId,
                                       @Field("content") String content,
                                       @Field("rating") int rating);

    /**
     * A PATCH with no body; the event name course_view is part of the path.
     */
    @PATCH("courses/{courseId}/events/course_view")
    Observable<JsonObject> doCourseView(@Path("courseId") int courseId);

    @GET("courses/{courseId}")
    Observable<CourseProject> getCourse(@Path("courseId") int courseId);

    /**
     * Lists VIP-plugin courses filtered by levelId and parentId; the sort string is sent
     * unchanged.
     */
    @GET("plugins/vip/vip_courses")
    Observable<DataPageResult<CourseProject>> getCourseByLevelId(
            @Query("levelId") int levelId, @Query("offset") int offset,
            @Query("limit") int limit, @Query("parentId") int parentId,
            @Query("sort") String sort);

    @GET("courses/{courseId}/members")
    Observable<DataPageResult<Member>> getCourseMembers(@Path("courseId") int courseId,
                                                        @Query("role") String role, @Query("offset") int offset,
                                                        @Query("limit") int limit);

    @GET("courses/{courseId}/reviews")
    Observable<DataPageResult<Review>> getCourseReviews(@Path("courseId") int courseId,
                                                        @Query("offset") int offset,
                                                        @Query("limit") int limit);

    @GET("me/course_members/{courseId}")
    Observable<Member> getMyCourseMember(@Path("courseId") int courseId);

    /**
     * Retrofit adds this fixed header to every request of this method; what the value does depends
     * on how the HTTP client is set up.
     */
    @Headers({"Cache-Control:1"})
    @GET("me/courses")
    Observable<DataPageResult<StudyCourse>> getMyStudyCourse(@Query("offset") int offset,
                                                             @Query("limit") int limit);

    @POST("courses/{courseId}/members")
    Observable<Member> joinFreeOrVipCourse(@Path("courseId") int courseId);

    @DELETE("me/course_members/{courseId}")
    Observable<JsonObject> leaveCourse(@Path("courseId") int courseId);

    /**
     * The fixed Content-Type marks the serialized map as a JSON Patch document; the map's entries
     * become the body.
     */
    @Headers("Content-Type:application/json-patch+json")
    @PATCH("courses/{courseId}/tasks/{taskId}/events/doing")
    Observable<TaskEvent> setCourseTaskDoing(@Path("courseId") int courseId,
                                             @Path("taskId") int taskId, @Body Map<String, String> body);

    /**
     * Unlike the doing event, this PATCH sends no body.
     */
    @PATCH("courses/{courseId}/tasks/{taskId}/events/finish")
    Observable<TaskEvent> setCourseTaskFinish(@Path("courseId") int courseId,
                                              @Path("taskId") int taskId);
}
