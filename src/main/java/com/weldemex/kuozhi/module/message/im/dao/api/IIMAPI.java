/*
 * Declares the instant-messaging data operations the module calls, each returning an RxJava
 * Observable of the parsed server response. Most operations come as a plain method and a _v3
 * method. The plain ones take the access token last and the _v3 ones take it first, so arguments
 * cannot be moved between a pair unchanged. IMAPIImpl implements every method by attaching the
 * token as a header and forwarding the other arguments to the Retrofit interface IMAPI.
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

import rx.Observable;

public interface IIMAPI {

    Observable<JsonObject> sync(String token);

    Observable<JsonObject> sync_v3(String token);

    Observable<JsonObject> getGroupConvNo(int groupId, String type, String token);

    Observable<JsonObject> getClassroomConvNo_v3(String token, int classroomId);

    Observable<JsonObject> getCourseConvNo_v3(String token, int courseId);

    Observable<JsonObject> getUserConvNo(String userId, String token);

    Observable<JsonObject> getUserConvNo_v3(String token, int userId);

    Observable<ChatRoomResult> getChatRooms(String token);

    Observable<List<ChatRoomResult.ChatRoom>> getChatRooms_v3(String token);

    /**
     * start and limit page the plain friend list; the _v3 form pages by offset instead and wraps
     * its results in DataPageResult.
     */
    Observable<FriendResult> getFriends(int start, int limit, String token);

    Observable<DataPageResult<IMFriendBean>> getFriends_v3(String token, int offset, int limit);

    Observable<HashMap<String, HashMap<String, String>>> getIMServers(Map<String, String> getParams, String token);

    Observable<HashMap<String, HashMap<String, String>>> getIMServers_v3(String token, Map<String, String> fields);

    Observable<JsonObject> follow(int id, Map<String, String> field, String token);

    Observable<JsonObject> follow_v3(String token, int userId);

    Observable<SearchFriendResultBean> searchUsers(String q, String token);

    Observable<List<SearchFriendBean>> searchUsers_v3(String token, String q);

    /**
     * toIds is one preformatted string here, while the _v3 form takes a list of ids.
     */
    Observable<String[]> getFriendships(int userId, String toIds, String token);

    Observable<String[]> getFriendships_v3(String token, List<String> toIds);

    Observable<FollowerNotificationBean> getNotifications(String type, int start, int limit, String token);

    Observable<FollowerNotificationBean_v3> getNotifications_v3(String token, String type, int start, int limit);

    /**
     * Unlike the other methods, this one and getBachNotifications take no token, and their
     * implementations send no token header.
     */
    Observable<AnnouncementBean> getAnnouncements(int id);

    Observable<AnnouncementBean> getBachNotifications(int id);

}
