/*
 * Describes the classroom HTTP endpoints as a Retrofit service that HttpUtils.createApi turns into
 * a client inside ClassroomAPIImpl. Paths are relative, so the host comes from whichever base the
 * HttpUtils chain selected, and tokens are added by that chain rather than declared here. Path
 * placeholders are filled from @Path arguments and @Query arguments become query parameters, for
 * example getClassroomReviews(7, 20, 10) requests classrooms/7/reviews?offset=20&limit=10.
 */
package com.weldemex.kuozhi.module.study.classroom.dao.api;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomBean;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomMemberBean;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomMemberResult;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomReviewDetail;
import com.weldemex.kuozhi.bean.study.classroom.IMClassroomDetailBean;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ClassroomAPI {
    @GET("classrooms/{classroomId}")
    Observable<ClassroomBean> getClassroom(@Path("classroomId") int classRoomId);

    /**
     * Same endpoint as getClassroom, but returns a Retrofit Call that runs only when the caller
     * executes or enqueues it, outside Rx.
     */
    @GET("classrooms/{classroomId}")
    Call<ClassroomBean> getClassroomSync(@Path("classroomId") int classroomId);

    /**
     * Same endpoint again, with the body deserialized into IMClassroomDetailBean.
     */
    @GET("classrooms/{classroomId}")
    Observable<IMClassroomDetailBean> getClassroomWithConvNo(@Path("classroomId") int classRoomId);

    /**
     * This leave route is a GET; ClassroomAPIImpl passes classroom as targetType.
     */
    @GET("ClassRoom/unlearn")
    Observable<Boolean> leaveClassroom(@Query("targetType") String targetType, @Query("classRoomId") int classRoomId);

    /**
     * Shares its path with getClassroomStatus; only the HTTP method separates the DELETE from the
     * status read.
     */
    @DELETE("me/classroom_members/{classroomId}")
    Observable<JsonObject> leaveClassroom_v3(@Path("classroomId") int classroomId);

    @GET("ClassRoom/getReviews")
    Observable<ClassroomReviewDetail> getReviews(@Query("classRoomId") int classRoomId, @Query("start") int start, @Query("limit") int limit);

    @GET("classrooms/{classRoomId}/reviews")
    Observable<ClassroomReviewDetail> getClassroomReviews(@Path("classRoomId") int classRoomId, @Query("offset") int offset, @Query("limit") int limit);

    @GET("classrooms/{classroomId}/members")
    Observable<ClassroomMemberResult> getMembers(@Path("classroomId") int classRoomId);

    @GET("classrooms/{classroomId}/members")
    Observable<DataPageResult<ClassroomMemberBean>> getMembers_v3(@Path("classroomId") int classRoomId);

    @GET("me/classroom_members/{classroomId}")
    Observable<JsonObject> getClassroomStatus(@Path("classroomId") int classRoomId);

    /**
     * POST to the same members path that getMembers reads with GET.
     */
    @POST("classrooms/{classroomId}/members")
    Observable<JsonObject> joinClassroom(@Path("classroomId") int classroomId);

    @GET("classrooms/{classroomId}/courses")
    Observable<List<CourseProject>> getCourseProjects(@Path("classroomId") int classroomId);

    /**
     * Adds a fixed Cache-Control header to this request on top of whatever the HttpUtils chain
     * sets.
     */
    @Headers("Cache-Control:1")
    @GET("me/classrooms")
    Observable<List<ClassroomBean>> getMyClassrooms(@Query("offset") int offset, @Query("limit") int limit);

    @GET("plugins/vip/vip_classrooms")
    Observable<DataPageResult<ClassroomBean>> getClassroomByLevelId(@Query("levelId") int levelId,
                                                                    @Query("offset") int offset,
                                                                    @Query("limit") int limit,
                                                                    @Query("sort") String sort);

}
