/*
 * Implements IIMAPI by building a Retrofit proxy of IMAPI from the HttpUtils singleton for each
 * call and returning that proxy's Observable. Each method follows the same chain: set options on
 * the builder, attach the token with addTokenHeader, create the IMAPI proxy, invoke the matching
 * endpoint with the non-token arguments, and compose the result with RxUtils.switch2Main(). The
 * plain methods add baseOnApi() to the chain and the _v3 methods leave it out; that is the only
 * builder difference within a pair. The class holds no state, and with Retrofit's RxJava adapter
 * no request is sent until the returned Observable is subscribed.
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
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class IMAPIImpl implements IIMAPI {

    /**
     * The explicit type argument on switch2Main fixes the transformer to JsonObject, so compose
     * returns Observable<JsonObject>. Every method below follows the same pattern, and each type
     * argument must match that endpoint's response type.
     */
    @Override
    public Observable<JsonObject> sync(String token) {
        return HttpUtils.getInstance()
                .baseOnApi()
                .addTokenHeader(token)
                .createApi(IMAPI.class)
                .sync()
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    /**
     * Calls im_sync without baseOnApi(), so the token header is the only builder option set.
     */
    @Override
    public Observable<JsonObject> sync_v3(String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(IMAPI.class)
                .sync_v3()
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    /**
     * groupId is sent as the targetId form field and type as the targetType form field.
     */
    @Override
    public Observable<JsonObject> getGroupConvNo(int groupId, String type, String token) {
        return HttpUtils.getInstance()
                .baseOnApi()
                .addTokenHeader(token)
                .createApi(IMAPI.class)
                .getGroupConvNo(groupId, type)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    /**
     * classroomId fills the path segment of a POST that carries no body, only the token header.
     */
    @Override
    public Observable<JsonObject> getClassroomConvNo_v3(String token, int classroomId) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(IMAPI.class)
                .getClassroomConvNo_v3(classroomId)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<JsonObject> getCourseConvNo_v3(String token, int courseId) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(IMAPI.class)
                .getCourseConvNo_v3(courseId)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    /**
     * userId is forwarded unchanged as the memberIds form field, so whatever id format the caller
     * builds is what the server receives.
     */
    @Override
    public Observable<JsonObject> getUserConvNo(String userId, String token) {
        return HttpUtils.getInstance()
                .baseOnApi()
                .addTokenHeader(token)
                .createApi(IMAPI.class)
                .getUserConvNo(userId)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<JsonObject> getUserConvNo_v3(String token, int userId) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(IMAPI.class)
                .getUserConvNo_v3(userId)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<ChatRoomResult> getChatRooms(String token) {
        return HttpUtils.getInstance()
                .baseOnApi()
                .addTokenHeader(token)
                .createApi(IMAPI.class)
                .getChatRooms()
                .compose(RxUtils.<ChatRoomResult>switch2Main());
    }

    /**
     * Returns the chat rooms as a bare list, whereas getChatRooms returns them wrapped in
     * ChatRoomResult.
     */
    @Override
    public Observable<List<ChatRoomResult.ChatRoom>> getChatRooms_v3(String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(IMAPI.class)
                .getChatRooms_v3()
                .compose(RxUtils.<List<ChatRoomResult.ChatRoom>>switch2Main());
    }

    /**
     * start and limit pass unchanged into the query string and are not checked here, so a zero or
     * negative limit reaches the server as given.
     */
    @Override
    public Observable<FriendResult> getFriends(int start, int limit, String token) {
        return HttpUtils.getInstance()
                .baseOnApi()
                .addTokenHeader(token)
                .createApi(IMAPI.class)
                .getFriends(start, limit)
                .compose(RxUtils.<FriendResult>switch2Main());
    }

    @Override
    public Observable<DataPageResult<IMFriendBean>> getFriends_v3(String token, int offset, int limit) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(IMAPI.class)
                .getFriends_v3(offset, limit)
                .compose(RxUtils.<DataPageResult<IMFriendBean>>switch2Main());

    }

    @Override
    public Observable<HashMap<String, HashMap<String, String>>> getIMServers(Map<String, String> getParams,
                                                                             String token) {
        return HttpUtils.getInstance()
                .baseOnApi()
                .addTokenHeader(token)
                .createApi(IMAPI.class)
                .getIMServers(getParams)
                .compose(RxUtils.<HashMap<String, HashMap<String, String>>>switch2Main());
    }

    @Override
    public Observable<HashMap<String, HashMap<String, String>>> getIMServers_v3(String token, Map<String, String> fields) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(IMAPI.class)
                .getIMServers_v3(fields)
                .compose(RxUtils.<HashMap<String, HashMap<String, String>>>switch2Main());
    }

    /**
     * Unlike the other plain methods, this one chains addTokenHeader before baseOnApi(); both
     * still run before createApi builds the proxy.
     */
    @Override
    public Observable<JsonObject> follow(int id, Map<String, String> field, String token) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .baseOnApi()
                .createApi(IMAPI.class)
                .follow(id, field)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    /**
     * Sends only the target user id as a form field to me/friends, whereas follow posts
     * caller-supplied fields to that user's followers path.
     */
    @Override
    public Observable<JsonObject> follow_v3(String token, int userId) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(IMAPI.class)
                .follow_v3(userId)
                .compose(RxUtils.<JsonObject>switch2Main());
    }

    @Override
    public Observable<SearchFriendResultBean> searchUsers(String q, String token) {
        return HttpUtils.getInstance()
                .baseOnApi()
                .addTokenHeader(token)
                .createApi(IMAPI.class)
                .searchUsers(q)
                .compose(RxUtils.<SearchFriendResultBean>switch2Main());
    }

    @Override
    public Observable<List<SearchFriendBean>> searchUsers_v3(String token, String q) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(IMAPI.class)
                .searchUsers_v3(q)
                .compose(RxUtils.<List<SearchFriendBean>>switch2Main());
    }

    /**
     * toIds is sent without further URL encoding because IMAPI marks it as encoded, so the caller
     * must pass an already-encoded string.
     */
    @Override
    public Observable<String[]> getFriendships(int userId, String toIds, String token) {
        return HttpUtils.getInstance()
                .baseOnApi()
                .addTokenHeader(token)
                .createApi(IMAPI.class)
                .getFriendships(userId, toIds)
                .compose(RxUtils.<String[]>switch2Main());
    }

    /**
     * Each element of toIds becomes its own toIds[] query parameter.
     */
    @Override
    public Observable<String[]> getFriendships_v3(String token, List<String> toIds) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(IMAPI.class)
                .getFriendships_v3(toIds)
                .compose(RxUtils.<String[]>switch2Main());
    }

    @Override
    public Observable<FollowerNotificationBean> getNotifications(String type, int start, int limit, String token) {
        return HttpUtils.getInstance()
                .baseOnApi()
                .addTokenHeader(token)
                .createApi(IMAPI.class)
                .getNotifications(type, start, limit)
                .compose(RxUtils.<FollowerNotificationBean>switch2Main());
    }

    /**
     * The start argument is sent as the offset query parameter of the _v3 endpoint.
     */
    @Override
    public Observable<FollowerNotificationBean_v3> getNotifications_v3(String token, String type, int start, int limit) {
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(IMAPI.class)
                .getNotifications_v3(type, start, limit)
                .compose(RxUtils.<FollowerNotificationBean_v3>switch2Main());
    }

    /**
     * Sets no token header and no baseOnApi(), so the request goes out with whatever defaults
     * HttpUtils.getInstance() provides.
     */
    @Override
    public Observable<AnnouncementBean> getAnnouncements(int id) {
        return HttpUtils.getInstance()
                .createApi(IMAPI.class)
                .getAnnouncements(id)
                .compose(RxUtils.<AnnouncementBean>switch2Main());
    }

    /**
     * Fetches from batchNotifications/{id} but parses the reply into AnnouncementBean, the same
     * type that getAnnouncements returns.
     */
    @Override
    public Observable<AnnouncementBean> getBachNotifications(int id) {
        return HttpUtils.getInstance()
                .createApi(IMAPI.class)
                .getBachNotifications(id)
                .compose(RxUtils.<AnnouncementBean>switch2Main());
    }
}
