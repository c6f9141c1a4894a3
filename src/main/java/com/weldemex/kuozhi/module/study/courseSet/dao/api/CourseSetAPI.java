/*
 * Retrofit interface describing the course-set HTTP endpoints. Retrofit builds an implementation
 * at runtime that turns each method into a request: @Path fills URL segments, @Query adds query
 * parameters and @Field builds a form body. Endpoints under "me/" declare no token parameter, so
 * the credential must already be attached to the client before createApi is called. Replies are
 * deserialized into the declared types, and the favorite endpoints return an untyped JsonObject.
 */
package com.weldemex.kuozhi.module.study.courseSet.dao.api;

import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.courseset.CourseReview;
import com.weldemex.kuozhi.bean.study.courseset.CourseSet;
import com.weldemex.kuozhi.bean.study.courseset.Study;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface CourseSetAPI {
    @GET("course_sets/{courseSetId}")
    Observable<CourseSet> getCourseSet(@Path("courseSetId") int courseSetId);

    @GET("course_sets/{courseSetId}/courses")
    Observable<List<CourseProject>> getCourseProjects(@Path("courseSetId") int courseSetId);

    @GET("course_sets/{courseSetId}/latest_members")
    Observable<List<Member>> getCourseSetMembers(@Path("courseSetId") int courseSetId, @Query("offset") int offset, @Query("limit") int limit);

    @GET("course_sets/{courseSetId}/reviews")
    Observable<DataPageResult<CourseReview>> getCourseReviews(@Path("courseSetId") int courseSetId, @Query("limit") int limit, @Query("offset") int offset);

    @GET("me/course_sets/{courseSetId}/course_members")
    Observable<List<Member>> getCourseSetMembersById(@Path("courseSetId") int courseSetId);

    /**
     * Adds a fixed Cache-Control header to every request of this method; how that value is handled
     * is decided outside this interface.
     */
    @Headers("Cache-Control:1")
    @GET("me/live_course_sets")
    Observable<List<Study>> getMyStudyLiveCourseSet(@Query("offset") int offset, @Query("limit") int limit);
    @GET("me/favorite_course_sets/{courseSetId}")
    Observable<JsonObject> getFavoriteCourseSetStatus(@Path("courseSetId") int courseSetId);

    /**
     * Favoriting shares this path with the status check, and the HTTP verb alone selects the
     * action: GET reads the status and DELETE removes the favorite.
     */
    @DELETE("me/favorite_course_sets/{courseSetId}")
    Observable<JsonObject> cancelFavoriteCourseSet(@Path("courseSetId") int courseSetId);

    @FormUrlEncoded
    @POST("me/favorite_course_sets")
    Observable<JsonObject> favoriteCourseSet(@Field("courseSetId") int courseSetId);


    @Headers("Cache-Control:1")
    @GET("me/favorite_course_sets")
    Observable<DataPageResult<Study>> getMyFavoriteCourseSet(@Query("offset") int offset, @Query("limit") int limit);
}
