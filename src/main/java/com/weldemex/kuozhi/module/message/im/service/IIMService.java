/*
 * Interface of the IM calls the app makes; every method returns an RxJava Observable and takes the
 * token as an argument, whereas IMClient reads the app's token itself.
 */
package com.weldemex.kuozhi.module.message.im.service;

import com.weldemex.kuozhi.bean.message.im.ChatRoomResult;
import com.weldemex.kuozhi.bean.message.im.FollowerNotificationBean;
import com.weldemex.kuozhi.bean.message.im.FollowerNotificationBean_v3;
import com.weldemex.kuozhi.bean.message.im.FriendResult;
import com.weldemex.kuozhi.bean.message.im.SearchFriendResultBean;
import com.weldemex.kuozhi.imserver.entity.ConvEntity;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * The IM service: conversations, follow notices, friendships, friends, groups and notifications.
 */
public interface IIMService {

    /**
     * Syncs the conversations from the IM server into the device store and gives them all.
     */
    Observable<List<ConvEntity>> syncConversations(String token);

    /**
     * Paged by start and limit, unlike the typed overload below, which pages by offset.
     */
    Observable<FollowerNotificationBean> getNotifications(int start, int limit, String token);

    /**
     * One page of notifications of a type ("course" or "thread").
     */
    Observable<FollowerNotificationBean_v3> getNotifications(String type, int offset, int limit, String token);

    /**
     * The relation ("friend", "following", "none") of the user to each of ids, in their order.
     */
    Observable<String[]> getFriendships(int userId, List<String> ids, String token);

    /**
     * The params map is passed as given, and the result is a single Boolean.
     */
    Observable<Boolean> follow(int userId, Map<String, String> params, String token);

    /**
     * Paged by start and limit, like the first getNotifications.
     */
    Observable<FriendResult> getFriends(int start, int limit, String token);

    /**
     * Takes only the token, with no paging arguments.
     */
    Observable<ChatRoomResult> getChatRooms(String token);

    Observable<SearchFriendResultBean> searchUsers(String keyword, String token);

    /**
     * The chat conversation with a user, created on the device when it is new.
     */
    Observable<ConvEntity> getUserConversation(int userId, String userName, String token);
}
