/*
 * Retrofit describes each instant-messaging HTTP endpoint here: the method annotation gives the
 * HTTP verb and relative path, and the parameter annotations say where each argument goes in the
 * request. No method takes a token; IMAPIImpl adds it as a header on the builder before it creates
 * this proxy. The plain and _v3 variants use different paths and different parameter names, so a
 * call cannot be pointed at the other family's path without also changing its parameters.
 */
package com.weldemex.kuozhi.module.message.im.dao.api;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.message.im.AnnouncementBean;
import com.weldemex.kuozhi.bean.message.im.ChatRoomResult;
import com.weldemex.kuozhi.bean.message.im.FollowerNotificationBean;
import com.weldemex.kuozhi.bean.message.im.FollowerNotificationBean_v3;
import com.weldemex.kuozhi.bean.message.im.FriendResult;
import com.weldemex.kuozhi.bean.message.im.IMFriendBean;
import com.weldemex.kuozhi.bean.message.im.SearchFriendBean;
import com.weldemex.kuozhi.bean.message.im.SearchFriendResultBean;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface IMAPI {

    @POST("im/sync")
    Observable<JsonObject> sync();

    @POST("im_sync")
    Observable<JsonObject> sync_v3();

    @FormUrlEncoded
    @POST("im/members")
    Observable<JsonObject> getGroupConvNo(@Field("targetId") int targetId, @Field("targetType") String targetType);

    /**
     * The id fills the {classroomId} path segment, and this POST sends no body.
     */
    @POST("classroom/{classroomId}/im_conversations")
    Observable<JsonObject> getClassroomConvNo_v3(@Path("classroomId") int classroomId);

    @POST("courses/{courseId}/im_conversations")
    Observable<JsonObject> getCourseConvNo_v3(@Path("courseId") int courseId);

    @FormUrlEncoded
    @POST("im/conversations")
    Observable<JsonObject> getUserConvNo(@Field("memberIds") String ids);

    @POST("me/users/{userId}/im_conversations")
    Observable<JsonObject> getUserConvNo_v3(@Path("userId") int userId);

    @GET("me/chatrooms")
    Observable<ChatRoomResult> getChatRooms();

    @GET("me/chat_rooms")
    Observable<List<ChatRoomResult.ChatRoom>> getChatRooms_v3();

    @GET("me/friends")
    Observable<FriendResult> getFriends(
            @Query("start") int start,
            @Query("limit") int limit
    );

    @GET("me/friends")
    Observable<DataPageResult<IMFriendBean>> getFriends_v3(
            @Query("offset") int offset,
            @Query("limit") int limit
    );

    /**
     * Every entry of the map becomes one form field, so the caller decides the whole login body.
     */
    @FormUrlEncoded
    @POST("im/me/login")
    Observable<HashMap<String, HashMap<String, String>>> getIMServers(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("im_login")
    Observable<HashMap<String, HashMap<String, String>>> getIMServers_v3(
            @FieldMap Map<String, String> fields
    );

    @FormUrlEncoded
    @POST("users/{followUserId}/followers")
    Observable<JsonObject> follow(@Path("followUserId") int id, @FieldMap Map<String, String> field);

    @FormUrlEncoded
    @POST("me/friends")
    Observable<JsonObject> follow_v3(@Field("userId") int userId);

    @GET("users")
    Observable<SearchFriendResultBean> searchUsers(@Query("q") String q);

    @GET("im_users")
    Observable<List<SearchFriendBean>> searchUsers_v3(@Query("keyword") String q);

    /**
     * encoded = true tells Retrofit that the toIds value is already URL-encoded. It is appended as
     * given, so the caller must encode any reserved characters itself.
     */
    @GET("users/{userId}/friendship")
    Observable<String[]> getFriendships(
            @Path("userId") int userId,
            @Query(encoded = true, value = "toIds") String toIds
    );

    /**
     * Retrofit repeats an iterable query parameter once per element, so ids 3 and 5 produce two
     * toIds[] parameters with values 3 and 5. An empty list adds no toIds[] parameter at all.
     */
    @GET("me/friendships")
    Observable<String[]> getFriendships_v3(@Query("toIds[]") List<String> toIds);

    @GET("me/notifications")
    Observable<FollowerNotificationBean> getNotifications(@Query("type") String type,
                                                          @Query("start") int start,
                                                          @Query("limit") int limit);

    /**
     * Paging here uses offset rather than the start parameter of getNotifications.
     */
    @GET("notification")
    Observable<FollowerNotificationBean_v3> getNotifications_v3(@Query("type") String type,
                                                                @Query("offset") int offset,
                                                                @Query("limit") int limit);

    @GET("announcements/{id}")
    Observable<AnnouncementBean> getAnnouncements(@Path("id") int id);

    @GET("batchNotifications/{id}")
    Observable<AnnouncementBean> getBachNotifications(@Path("id") int id);

}
