/*
 * Keeps a per-key history of users who logged in, stored as one JSON map from user id to user in
 * the private "user_login_history" preferences file. The constructor loads the map into mUsers
 * once. save writes a reordered copy with the given user first, and getFirstUser and getUsers read
 * the in-memory map in insertion order.
 */
package com.weldemex.kuozhi.module.user.dao.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.weldemex.kuozhi.bean.user.User;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import utils.GsonUtils;

public class AppUserHistoryUtils {

    private String mKey;

    private Context mContext;

    /**
     * Insertion order is the order read from the stored JSON, which save writes newest first.
     */
    private LinkedHashMap<Integer, User> mUsers;

    private static final String XML_NAME = "user_login_history";

    public AppUserHistoryUtils(Context context, String key) {
        mContext = context;
        mKey = key;
        init();
    }

    public void save(User user) {
        // Dropping an existing entry first keeps one entry per id. Example: with stored ids 5, 3,
        // 8, saving user 3 writes 3, 5, 8.
        if (mUsers.get(user.id) != null) {
            mUsers.remove(user.id);
        }

        // the newest user goes first
        LinkedHashMap<Integer, User> users = new LinkedHashMap<>(mUsers.size() + 1);
        users.put(user.id, user);

        for (Map.Entry<Integer, User> entry : mUsers.entrySet()) {
            users.put(entry.getKey(), entry.getValue());
        }

        SharedPreferences preferences = mContext.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(mKey)
                .putString(mKey, GsonUtils.parseString(users))
                .apply();
    }

    /**
     * Returns the first entry in map order, or null when the history is empty.
     */
    public User getFirstUser() {
        for (Map.Entry<Integer, User> entry : mUsers.entrySet()) {
            return entry.getValue();
        }
        return null;
    }

    public List<User> getUsers() {
        List<User> users = new ArrayList<>(mUsers.size());
        for (Map.Entry<Integer, User> entry : mUsers.entrySet()) {
            users.add(entry.getValue());
        }
        return users;
    }

    private void init() {
        SharedPreferences preferences = mContext.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        String json = preferences.getString(mKey, "");
        // A missing or empty stored value starts an empty history.
        if (TextUtils.isEmpty(json)) {
            mUsers = new LinkedHashMap<>();
        } else {
            mUsers = GsonUtils.parseJson(json, new TypeToken<LinkedHashMap<Integer, User>>() {
            });
        }
    }

}
