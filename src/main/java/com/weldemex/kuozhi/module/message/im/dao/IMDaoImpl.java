/*
 * Implements the IM data access. Every network method is passed unchanged, argument order
 * included, to an IMAPIImpl, and the conversation methods go to the IM client's conversation
 * manager. The conversation manager is fetched from IMClient once at construction and used for
 * update and lookup, while createConversation asks IMClient for it again on each call. This layer
 * does no caching and no transformation of results.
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
import com.weldemex.kuozhi.imserver.IMClient;
import com.weldemex.kuozhi.imserver.entity.ConvEntity;
import com.weldemex.kuozhi.imserver.managar.IMConvManager;
import com.weldemex.kuozhi.module.message.im.dao.api.IIMAPI;
import com.weldemex.kuozhi.module.message.im.dao.api.IMAPIImpl;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class IMDaoImpl implements IIMDao {

    /**
     * Network backend; every Observable-returning method here forwards to it.
     */
    private IIMAPI mIMAPI;
    /**
     * Captured once in the constructor; update and lookup use this reference rather than
     * re-reading IMClient.
     */
    IMConvManager mIMConvManager;

    /**
     * Both collaborators are created eagerly, so IMClient.getClient() is called whenever this dao
     * is constructed.
     */
    public IMDaoImpl() {
        mIMAPI = new IMAPIImpl();
        mIMConvManager = IMClient.getClient().getConvManager();
    }


    @Override
    public Observable<JsonObject> sync(String token) {
        return mIMAPI.sync(token);
    }

    @Override
    public Observable<JsonObject> sync_v3(String token) {
        return mIMAPI.sync_v3(token);
    }

    @Override
    public Observable<JsonObject> getGroupConvNo(int groupId, String type, String token) {
        return mIMAPI.getGroupConvNo(groupId, type, token);
    }

    @Override
    public Observable<JsonObject> getClassroomConvNo_v3(String token, int classroomId) {
        return mIMAPI.getClassroomConvNo_v3(token, classroomId);
    }

    @Override
    public Observable<JsonObject> getCourseConvNo_v3(String token, int courseId) {
        return mIMAPI.getCourseConvNo_v3(token, courseId);
    }

    @Override
    public Observable<JsonObject> getUserConvNo(String userId, String token) {
        return mIMAPI.getUserConvNo(userId, token);
    }

    @Override
    public Observable<JsonObject> getUserConvNo_v3(String token, int id) {
        return mIMAPI.getUserConvNo_v3(token, id);
    }

    @Override
    public Observable<ChatRoomResult> getChatRooms(String token) {
        return mIMAPI.getChatRooms(token);
    }

    @Override
    public Observable<List<ChatRoomResult.ChatRoom>> getChatRooms_v3(String token) {
        return mIMAPI.getChatRooms_v3(token);
    }

    @Override
    public Observable<FriendResult> getFriends(int start, int limit, String token) {
        return mIMAPI.getFriends(start, limit, token);
    }

    @Override
    public Observable<DataPageResult<IMFriendBean>> getFriends_v3(String token, int offset, int limit) {
        // offset and limit are passed through in the same order, and the API call decides how they
        // map onto the request.
        return mIMAPI.getFriends_v3(token, offset, limit);
    }

    @Override
    public Observable<HashMap<String, HashMap<String, String>>> getIMServers(Map<String, String> params, String token) {
        // getIMServers takes params before token, and the _v3 form below reverses that order.
        return mIMAPI.getIMServers(params, token);
    }

    @Override
    public Observable<HashMap<String, HashMap<String, String>>> getIMServers_v3(String token, Map<String, String> params) {
        return mIMAPI.getIMServers_v3(token, params);
    }

    @Override
    public ConvEntity createConversation(ConvEntity item) {
        // createConv counts as a success only when it returns a positive value. A result of 0 or
        // below yields null, so callers must null-check. On success the same item object passed in
        // is returned.
        if (IMClient.getClient().getConvManager().createConv(item) > 0) {
            return item;
        }
        return null;
    }

    @Override
    public void updateConvByConvNo(ConvEntity convEntity) {
        // Uses the manager captured at construction and returns nothing to the caller.
        mIMConvManager.updateConvByConvNo(convEntity);
    }

    @Override
    public ConvEntity getConvByConvNo(String convNo) {
        return mIMConvManager.getConvByConvNo(convNo);
    }

    @Override
    public Observable<JsonObject> follow(int id, Map<String, String> stringStringHashMap, String token) {
        return mIMAPI.follow(id, stringStringHashMap, token);
    }

    @Override
    public Observable<JsonObject> follow_v3(String token, int followingId) {
        return mIMAPI.follow_v3(token, followingId);
    }

    @Override
    public Observable<SearchFriendResultBean> searchUsers(String keyword, String token) {
        return mIMAPI.searchUsers(keyword, token);
    }

    @Override
    public Observable<List<SearchFriendBean>> searchUsers_v3(String token, String keyword) {
        return mIMAPI.searchUsers_v3(token, keyword);
    }

    @Override
    public Observable<String[]> getFriendships(int userId, String toIds, String token) {
        // toIds is a single String here, whereas getFriendships_v3 takes a List of ids.
        return mIMAPI.getFriendships(userId, toIds, token);
    }

    @Override
    public Observable<String[]> getFriendships_v3(String token, List<String> ids) {
        return mIMAPI.getFriendships_v3(token, ids);
    }

    @Override
    public Observable<FollowerNotificationBean> getNotifications(String type, int start, int limit, String token) {
        return mIMAPI.getNotifications(type, start, limit, token);
    }

    @Override
    public Observable<FollowerNotificationBean_v3> getNotifications_v3(String token, String type, int start, int limit) {
        // Parameters are forwarded in token, type, start, limit order, matching the interface.
        return mIMAPI.getNotifications_v3(token, type, start, limit);
    }

    @Override
    public Observable<AnnouncementBean> getAnnouncements(int userId) {
        return mIMAPI.getAnnouncements(userId);
    }

    @Override
    public Observable<AnnouncementBean> getBachNotifications(int userId) {
        // Like getAnnouncements, this passes only the user id, and this layer supplies no token.
        return mIMAPI.getBachNotifications(userId);
    }
}
