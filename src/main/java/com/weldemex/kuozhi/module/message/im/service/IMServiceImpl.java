/*
 * Turns IM calls into app-level results over one IIMDao, which the constructor creates as an
 * IMDaoImpl. Most methods pass the dao's Observable through unchanged. syncConversations and
 * getUserConversation map the server JSON, and inside that mapping they read and write local
 * conversations through the same dao before emitting. After merging, syncConversations emits the
 * list held by IMClient's conversation manager rather than building one from the reply.
 */
package com.weldemex.kuozhi.module.message.im.service;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weldemex.kuozhi.bean.message.im.ChatRoomResult;
import com.weldemex.kuozhi.bean.message.im.FollowerNotificationBean;
import com.weldemex.kuozhi.bean.message.im.FollowerNotificationBean_v3;
import com.weldemex.kuozhi.bean.message.im.FriendResult;
import com.weldemex.kuozhi.bean.message.im.SearchFriendResultBean;
import com.weldemex.kuozhi.imserver.IMClient;
import com.weldemex.kuozhi.imserver.entity.ConvEntity;
import com.weldemex.kuozhi.module.message.im.dao.IIMDao;
import com.weldemex.kuozhi.module.message.im.dao.IMDaoImpl;

import java.util.List;
import java.util.Map;

import rx.Observable;
import utils.GsonUtils;

/**
 * IM service over IIMDao.
 */
public class IMServiceImpl implements IIMService {

    /**
     * This single dao serves every call, including the map lambdas below, so local reads and
     * writes run on whatever thread the dao's Observable emits on.
     */
    private IIMDao mIMDao;

    public IMServiceImpl() {
        mIMDao = new IMDaoImpl();
    }

    @Override
    public Observable<List<ConvEntity>> syncConversations(String token) {
        // The merge runs inside map, so it happens once per emitted reply and only when the result
        // is subscribed.
        return mIMDao.sync(token).map(json -> {
            // A null reply, or one without "conversations", becomes an empty array; the loop is
            // then skipped and the current local list is still emitted.
            JsonArray conversations = json != null && json.has("conversations")
                    ? json.getAsJsonArray("conversations") : new JsonArray();
            for (JsonElement element : conversations) {
                // Each element is serialized back to a string and parsed into a ConvEntity, whose
                // convNo is the key matched against local rows.
                ConvEntity item = GsonUtils.parseJson(element.toString(), ConvEntity.class);
                ConvEntity local = mIMDao.getConvByConvNo(item.getConvNo());
                // A conversation not yet stored is saved as the server sent it, unread count
                // included.
                if (local == null) {
                    mIMDao.createConversation(item);
                } else {
                    // the server hands each new message over once: it adds to what is still unread
                    local.setUnRead(local.getUnRead() + item.getUnRead());
                    // A null or empty last message from the server keeps the local preview instead
                    // of blanking it.
                    if (!TextUtils.isEmpty(item.getLaterMsg())) {
                        local.setLaterMsg(item.getLaterMsg());
                    }
                    // The target name is overwritten unconditionally, even when the server sends
                    // an empty one.
                    local.setTargetName(item.getTargetName());
                    // The larger time wins: local 5000 and server 4000 leave 5000, so an older
                    // server copy never moves the time back.
                    local.setUpdatedTime(Math.max(local.getUpdatedTime(), item.getUpdatedTime()));
                    // The row is written back by convNo, the same key used for the lookup.
                    mIMDao.updateConvByConvNo(local);
                }
            }
            // This list is read after all the writes above and is not built from the reply.
            return IMClient.getClient().getConvManager().getConvList();
        });
    }

    @Override
    public Observable<FollowerNotificationBean> getNotifications(int start, int limit, String token) {
        // IIMAPI reads (type, start, limit, token)
        return mIMDao.getNotifications("user", start, limit, token);
    }

    /**
     * Unlike the other overload, this one passes the token first and the type second to the dao.
     */
    @Override
    public Observable<FollowerNotificationBean_v3> getNotifications(String type, int offset, int limit, String token) {
        return mIMDao.getNotifications_v3(token, type, offset, limit);
    }

    /**
     * An empty ids list joins to an empty string.
     */
    @Override
    public Observable<String[]> getFriendships(int userId, List<String> ids, String token) {
        // IIMAPI reads (userId, toIds, token); toIds travels unencoded, ids are plain numbers
        return mIMDao.getFriendships(userId, TextUtils.join(",", ids), token);
    }

    @Override
    public Observable<Boolean> follow(int userId, Map<String, String> params, String token) {
        // Emits true only when the reply has a "success" field that reads as true; a null reply or
        // a missing field gives false instead of an error.
        return mIMDao.follow(userId, params, token)
                .map(json -> json != null && json.has("success") && json.get("success").getAsBoolean());
    }

    @Override
    public Observable<FriendResult> getFriends(int start, int limit, String token) {
        return mIMDao.getFriends(start, limit, token);
    }

    @Override
    public Observable<ChatRoomResult> getChatRooms(String token) {
        return mIMDao.getChatRooms(token);
    }

    @Override
    public Observable<SearchFriendResultBean> searchUsers(String keyword, String token) {
        // IIMAPI reads (q, token)
        return mIMDao.searchUsers(keyword, token);
    }

    /**
     * Resolves the conversation number for a user and returns the local conversation, creating a
     * friend conversation when none is stored yet.
     */
    @Override
    public Observable<ConvEntity> getUserConversation(int userId, String userName, String token) {
        // IIMAPI reads (userId, token)
        return mIMDao.getUserConvNo(String.valueOf(userId), token).map(json -> {
            // The conversation key comes from the reply's "no" field and drives the local lookup.
            String convNo = json.get("no").getAsString();
            ConvEntity convEntity = mIMDao.getConvByConvNo(convNo);
            // A new conversation is created only when none is found; an existing one is returned
            // as stored, so userName does not rename it.
            if (convEntity == null) {
                convEntity = new ConvEntity();
                convEntity.setConvNo(convNo);
                convEntity.setTargetId(userId);
                convEntity.setTargetName(userName);
                convEntity.setType("friend");
                // The updated time is taken from the device clock in milliseconds.
                convEntity.setUpdatedTime(System.currentTimeMillis());
                mIMDao.createConversation(convEntity);
            }
            return convEntity;
        });
    }
}
