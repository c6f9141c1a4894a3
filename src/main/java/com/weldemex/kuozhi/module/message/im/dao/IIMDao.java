/*
 * Data-access contract for instant messaging. Most methods return Observables for server calls
 * covering sync, conversation numbers, chat rooms, friends, IM servers, follows, search,
 * friendships and notifications. Three methods read and write local ConvEntity records
 * synchronously. Most calls come in pairs: the _v3 form puts the token first, and the unsuffixed
 * forms that take a token put it last.
 */
package com.weldemex.kuozhi.module.message.im.dao;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.message.im.AnnouncementBean;
import com.weldemex.kuozhi.bean.message.im.ChatRoomResult;
import com.weldemex.kuozhi.bean.message.im.FollowerNotificationBean;
import com.weldemex.kuozhi.bean.message.im.FollowerNotificationBean_v3;
import com.weldemex.kuozhi.bean.message.im.FriendResult;
import com.weldemex.kuozhi.bean.message.im.IMFriendBean;
import com.weldemex.kuozhi.bean.message.im.SearchFriendBean;
import com.weldemex.kuozhi.bean.message.im.SearchFriendResultBean;
import com.weldemex.kuozhi.imserver.entity.ConvEntity;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public interface IIMDao {
//    Sync同步

    Observable<JsonObject> sync(String token);

    Observable<JsonObject> sync_v3(String token);

    Observable<JsonObject> getGroupConvNo(int groupId, String type, String token);

    Observable<JsonObject> getClassroomConvNo_v3(String token, int classroomId);

    Observable<JsonObject> getCourseConvNo_v3(String token, int courseId);

    // 得到聊天的 convNo
    Observable<JsonObject> getUserConvNo(String userId, String token);

    Observable<JsonObject> getUserConvNo_v3(String token, int id);

    //  拿到所有的聊天室
    Observable<ChatRoomResult> getChatRooms(String token);

    /**
     * Unlike getChatRooms, this returns the list of ChatRoom entries directly rather than the
     * ChatRoomResult wrapper.
     */
    Observable<List<ChatRoomResult.ChatRoom>> getChatRooms_v3(String token);

    // 拿到所有的通话录
    Observable<FriendResult> getFriends(int start, int limit, String token);

    /**
     * Order here is token, offset, limit, whereas getFriends takes start, limit, token. Swapping
     * offset and limit still compiles because both are ints.
     */
    Observable<DataPageResult<IMFriendBean>> getFriends_v3(String token, int offset, int limit);

    Observable<HashMap<String, HashMap<String, String>>> getIMServers(Map<String, String> params, String token);

    Observable<HashMap<String, HashMap<String, String>>> getIMServers_v3(String token, Map<String, String> params);

    /**
     * This is local store access, not a network call; IMDaoImpl returns the given item on success
     * and null otherwise.
     */
    ConvEntity createConversation(ConvEntity item);

    void updateConvByConvNo(ConvEntity convEntity);

    ConvEntity getConvByConvNo(String convNo);

    Observable<JsonObject> follow(int id, Map<String, String> stringStringHashMap, String token);

    Observable<JsonObject> follow_v3(String token, int followingId);

    Observable<SearchFriendResultBean> searchUsers(String keyword, String token);

    /**
     * keyword and token are both Strings, so swapping them here or in searchUsers still compiles.
     */
    Observable<List<SearchFriendBean>> searchUsers_v3(String token, String keyword);

    Observable<String[]> getFriendships(int userId, String toIds, String token);

    Observable<String[]> getFriendships_v3(String token, List<String> ids);

    Observable<FollowerNotificationBean> getNotifications(String type, int start, int limit, String token);

    /**
     * Here token and type are both Strings and start and limit are both ints, so a misordered call
     * still compiles.
     */
    Observable<FollowerNotificationBean_v3> getNotifications_v3(String token, String type, int start, int limit);

    /**
     * This method and getBachNotifications take only a user id and no token.
     */
    Observable<AnnouncementBean> getAnnouncements(int userId);

    Observable<AnnouncementBean> getBachNotifications(int userId);
}
