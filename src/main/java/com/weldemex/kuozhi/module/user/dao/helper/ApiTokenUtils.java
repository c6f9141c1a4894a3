/*
 * Keeps the login token, an optional apiToken and the signed-in user in the private "token"
 * preferences file. Every writer uses apply, so later reads in the same process see the new values
 * while the file is written in the background. The user is stored as Gson JSON passed through
 * EncryptUtils.encode2. It is read back by running encode2 on the stored text and parsing the
 * result with GsonUtils.
 */
package com.weldemex.kuozhi.module.user.dao.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.bean.user.UserResult;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.google.gson.Gson;

import java.util.Map;

import utils.EncryptUtils;
import utils.GsonUtils;

public class ApiTokenUtils {

    /**
     * Uses the application object as the context, for callers that have none.
     */
    public static String getToken() {
        return getToken(WeldemexApp.app);
    }

    public static String getToken(Context mContext) {
        // Mode 0 is Context.MODE_PRIVATE; an empty string is returned when no token has been
        // saved.
        SharedPreferences token = mContext.getSharedPreferences("token", 0);
        return token.getString("token", "");
    }

    public static String getApiToken(Context mContext) {
        SharedPreferences token = mContext.getSharedPreferences("token", 0);

        Map<String, ?> data = token.getAll();
        // Reads through getAll so that a missing key yields an empty string; toString returns the
        // text of whatever value type is stored under the key.
        if (data.containsKey("apiToken")) {
            return data.get("apiToken").toString();
        }

        return "";
    }

    public static void saveApiToken(Context mContext, String apiToken) {
        SharedPreferences token = mContext.getSharedPreferences("token", 0);
        SharedPreferences.Editor editor = token.edit();
        editor.putString("apiToken", apiToken);
        editor.apply();
    }

    public static void saveToken(Context mContext, UserResult userResult) {
        SharedPreferences token = mContext.getSharedPreferences("token", 0);
        SharedPreferences.Editor editor = token.edit();
        editor.putString("token", userResult.token);
        editor.putString("userInfo", EncryptUtils.encode2(new Gson().toJson(userResult.user)));
        editor.apply();
    }

    public static void saveUserInfo(User userInfo) {
        SharedPreferences token = WeldemexApp.app.getSharedPreferences("token", 0);
        SharedPreferences.Editor editor = token.edit();
        editor.putString("userInfo", EncryptUtils.encode2(new Gson().toJson(userInfo)));
        editor.apply();
    }

    public static User getUserInfo() {
        SharedPreferences token = WeldemexApp.app.getSharedPreferences("token", 0);
        String userInfo = token.getString("userInfo", "");
        // The stored text is run back through encode2 before parsing; an empty result means no
        // user is cached, and null is returned.
        userInfo = EncryptUtils.encode2(userInfo);

        if (TextUtils.isEmpty(userInfo)) {
            return null;
        }
        return GsonUtils.parseJson(userInfo, User.class);
    }

    public static void removeToken(Context mContext) {
        SharedPreferences token = mContext.getSharedPreferences("token", 0);
        SharedPreferences.Editor editor = token.edit();
        // Both entries are overwritten with empty strings rather than removed.
        editor.putString("token", "");
        editor.putString("userInfo", "");
        editor.apply();
    }

}
