/*
 * Declares the Retrofit HTTP endpoints for course and classroom Q&A threads: listing, detail,
 * replies, posting and file upload. Each method maps a relative path, query values and form fields
 * to one request, and its response is parsed into the declared bean. Several pairs share a path
 * and differ only in the result type, such as the _v3 forms. None of these signatures carries the
 * token that the matching IThreadAPI methods take.
 */
package com.weldemex.kuozhi.module.study.thread.dao.api;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.bean.study.thread.CourseThreadPost;
import com.weldemex.kuozhi.bean.study.thread.MyQAListBean;
import com.weldemex.kuozhi.bean.study.thread.QAListBean;
import com.weldemex.kuozhi.bean.study.thread.QAReplayListBean;
import com.weldemex.kuozhi.bean.study.thread.QAReplayResultBean;
import com.weldemex.kuozhi.bean.study.thread.QAResultBean;
import com.weldemex.kuozhi.bean.study.thread.QuestionDetailBean;
import com.weldemex.kuozhi.bean.study.thread.QuestionDetailBean_v3;
import com.weldemex.kuozhi.bean.study.thread.ThreadSearchKeyword;
import com.weldemex.kuozhi.bean.study.thread.ThreadUploadParams;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Retrofit builds the implementation; with the RxJava adapter, a request is sent only when its
 * Observable is subscribed.
 */
public interface ThreadAPI {
    /**
     * Each map entry becomes one query parameter; Retrofit rejects a null key or value in a
     * QueryMap.
     */
    @GET("course/{courseId}/threads")
    Observable<DataPageResult<CourseThread>> getThreads(@Path("courseId") int courseId, @QueryMap Map<String, String> params);

    /**
     * Uses the singular "classroom/thread" path and no classroom id, unlike
     * getClassroomQADetail_v3, which uses "classrooms/{classroomId}/threads".
     */
    @GET("classroom/thread/{threadId}")
    Observable<QuestionDetailBean> getClassroomQADetail(@Path("threadId") int threadId);

    /**
     * Shares its path with getCourseQADetail_v3; only the bean the body is parsed into differs.
     */
    @GET("courses/{courseId}/threads/{threadId}")
    Observable<QuestionDetailBean> getCourseQADetail(@Path("courseId") int courseId, @Path("threadId") int threadId);

    /**
     * The fixed Cache-Control header is sent as written on all four "my threads" and "my posts"
     * lists.
     */
    @GET("chaos_threads/getThreads")
    @Headers("Cache-Control:1")
    Observable<List<MyQAListBean>> getQAMyAskList(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * Same paging as getQAMyAskList, but the result comes wrapped in DataPageResult instead of a
     * bare list.
     */
    @GET("me/threads")
    @Headers("Cache-Control:1")
    Observable<DataPageResult<MyQAListBean>> getQAMyAskList_v3(@Query("offset") int offset, @Query("limit") int limit);

    @GET("chaos_threads_posts/getThreadPosts")
    @Headers("Cache-Control:1")
    Observable<List<MyQAListBean>> getQAMyAnswerList(@Query("offset") int offset, @Query("limit") int limit);

    @GET("me/thread_posts")
    @Headers("Cache-Control:1")
    Observable<DataPageResult<MyQAListBean>> getQAMyAnswerList_v3(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * Query values are appended after the fixed ones in the path, e.g. courseId 5, start 0, limit
     * 10 gives courses/5/threads?simplify=0&sort=posted&start=0&limit=10.
     */
    @GET("courses/{courseId}/threads?simplify=0&sort=posted")
    Observable<QAResultBean> getCourseQAList(@Path("courseId") int courseId, @Query("start") int start, @Query("limit") int limit);

    @GET("courses/{courseId}/threads/{threadId}")
    Observable<QuestionDetailBean_v3> getCourseQADetail_v3(@Path("courseId") int courseId, @Path("threadId") int threadId);

    /**
     * The fixed keyword and type parameters stay in every request; offset and limit follow them.
     */
    @GET("courses/{courseId}/threads?keyword=&type=")
    Observable<DataPageResult<QAListBean>> getCourseQAList_v3(@Path("courseId") int courseId, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Takes no paging values. The path has "thread" in the singular, unlike the classroom thread
     * list and detail paths.
     */
    @GET("classrooms/{classroomId}/thread/{threadId}/posts")
    Observable<DataPageResult<QAReplayListBean>> getClassroomQAReplay_v3(@Path("classroomId") int classroomId, @Path("threadId") int threadId);

    @GET("classrooms/{classroomId}/threads/{threadId}")
    Observable<QuestionDetailBean_v3> getClassroomQADetail_v3(@Path("classroomId") int classroomId, @Path("threadId") int threadId);

    /**
     * Pages by start, while getClassroomQAList_v3 on the same resource pages by offset.
     */
    @GET("classrooms/{classroomId}/threads?sort=posted")
    Observable<QAResultBean> getClassroomQAList(@Path("classroomId") int classroomId, @Query("start") int start, @Query("limit") int limit);

    @GET("classrooms/{classroomId}/threads")
    Observable<DataPageResult<QAListBean>> getClassroomQAList_v3(@Path("classroomId") int classroomId, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 获取回复问答列表
     * @param id
     * @param type
     */
    @GET("thread/{threadId}/posts")
    Observable<QAReplayResultBean> getQAReplayList(@Path("threadId") int id, @Query("type") String type);

    /**
     * Path values are URL-encoded by Retrofit, so type is escaped before it is placed in the path.
     * The path uses the same uploader/{type} prefix as getThreadUploadParams.
     */
    @GET("uploader/{type}/finish/{fileId}")
    Observable<ResponseBody> uploadFile(@Path("type") String type, @Path("fileId") int fileId, @QueryMap Map<String, String> params);

    /**
     * A null title or type leaves that parameter out.
     */
    @GET("search_keywords")
    Observable<List<ThreadSearchKeyword>> searchKeywords(@Query("title") String title, @Query("type") String type, @Query("limit") int limit);

    /**
     * Returns the parsed ThreadUploadParams for a course; params are added as query parameters.
     */
    @GET("uploader/{type}/init/{courseId}")
    Observable<ThreadUploadParams> getThreadUploadParams(@Path("type") String type, @Path("courseId") int courseId, @QueryMap Map<String, String> params);

    @GET("course/{courseId}/thread/{threadId}")
    Observable<CourseThread> getThreadDetail(@Path("courseId") int courseId, @Path("threadId") int threadId);

    /**
     * The sort order is fixed in the path and no paging values are sent.
     */
    @GET("courses/{courseId}/thread/{threadId}/posts?sort=createTimeDesc")
    Observable<DataPageResult<QAReplayListBean>> getCourseQAReplayList_v3(@Path("courseId") int courseId, @Path("threadId") int threadId);

    @GET("course/{courseId}/thread/{threadId}/posts")
    Observable<DataPageResult<CourseThreadPost>> getThreadPosts(@Path("courseId") int courseId, @Path("threadId") int threadId, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * The response body is parsed as a flat map of string keys to string values.
     */
    @GET("course/{courseId}/attachments/{fileId}")
    Observable<HashMap<String, String>> getAttachment(@Path("courseId") int courseId, @Path("fileId") int fileId, @Query("targetType") String targetType, @Query("targetId") int targetId);

    @GET("course/{courseId}/thread_post/{postId}")
    Observable<CourseThreadPost> getPost(@Path("courseId") int courseId, @Path("postId") int postId);

    @FormUrlEncoded
    @POST("classrooms/{classroomId}/threads")
    Observable<JsonObject> createClassroomQA_v3(@Path("classroomId") int classroomId, @Field("type") String type, @Field("title") String title, @Field("content") String content);

    @FormUrlEncoded
    @POST("courses/{courseId}/threads")
    Observable<JsonObject> createCourseQA_v3(@Path("courseId") int courseId, @Field("type") String type, @Field("title") String title, @Field("content") String content);

    @FormUrlEncoded
    @POST("classrooms/{classroomId}/thread/{threadId}/posts")
    Observable<JsonObject> createClassroomQAReplay_v3(@Path("classroomId") int classroomId, @Path("threadId") int threadId, @Field("content") String content);

    @FormUrlEncoded
    @POST("courses/{courseId}/thread/{threadId}/posts")
    Observable<JsonObject> createCourseQAReplay_v3(@Path("courseId") int courseId, @Path("threadId") int threadId, @Field("content") String content);


    /**
     * A list field is sent as one pair per element, e.g. [3, 7] gives fileIds[]=3&fileIds[]=7; an
     * empty list adds no pair.
     */
    @FormUrlEncoded
    @POST("course/{courseId}/threads")
    Observable<ResponseBody> createQuestionThread(@Path("courseId") int courseId, @Field("type") String type, @Field("content") String content, @Field("fileIds[]") List<Integer> fileIds);

    /**
     * taskId and videoAskTime are ints, so they are always sent, even when zero.
     */
    @FormUrlEncoded
    @POST("course/{courseId}/threads")
    Observable<ResponseBody> createQuestionThreadByTaskId(@Path("courseId") int courseId, @Field("type") String type, @Field("content") String content, @Field("taskId") int taskId, @Field("videoAskTime") int videoAskTime, @Field("fileIds[]") List<Integer> fileIds);

    /**
     * Posts to the same endpoint as createQuestionThread, but takes its fields from the map. A
     * null key or value in a FieldMap is rejected.
     */
    @FormUrlEncoded
    @POST("course/{courseId}/threads")
    Observable<ResponseBody> postThread(@Path("courseId") int courseId, @FieldMap Map<String, String> params, @Field("fileIds[]") List<Integer> fileIds);

    /**
     * Unlike the other form posts to course paths, this one parses the reply into a
     * CourseThreadPost.
     */
    @FormUrlEncoded
    @POST("course/{courseId}/thread/{threadId}/posts")
    Observable<CourseThreadPost> post(@Path("courseId") int courseId, @Path("threadId") int threadId, @FieldMap Map<String, String> params, @Field("fileIds[]") List<Integer> fileIds);

    /**
     * All form fields come from the map, and the reply is returned as raw JSON for the caller to
     * read.
     */
    @FormUrlEncoded
    @POST("chaos_threads_posts")
    Observable<JsonObject> createQAReplay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("chaos_threads")
    Observable<JsonObject> createQA(@FieldMap Map<String, String> params);

}
