/*
 * Implements IUserSharedPref as a stateless forwarder. Token and user-info calls go to
 * ApiTokenUtils, and the offline, media, chat, vibrate and sound settings go to AppConfigUtils.
 */
package com.weldemex.kuozhi.module.user.dao.file;

import android.content.Context;

import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.bean.user.UserResult;
import com.weldemex.kuozhi.module.school.dao.helper.AppConfigUtils;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;

public class UserSharedPrefImpl implements IUserSharedPref {
    /**
     * Stores the token and the serialized user from the same UserResult in one edit, so a later
     * getUserInfo returns this login's user.
     */
    @Override
    public void saveToken(Context context, UserResult token) {
        ApiTokenUtils.saveToken(context, token);
    }

    @Override
    public String getToken(Context context) {
        return ApiTokenUtils.getToken(context);
    }

    /**
     * Blanks both the token and the cached user info; the apiToken entry that ApiTokenUtils also
     * keeps in that file is not touched.
     */
    @Override
    public void removeToken(Context context) {
        ApiTokenUtils.removeToken(context);
    }

    /**
     * Reads from the application context held by WeldemexApp, not from a caller's context, unlike
     * the token methods.
     */
    @Override
    public User getUserInfo() {
        return ApiTokenUtils.getUserInfo();
    }

    /**
     * Rewrites only the cached user and leaves the token as it was; like getUserInfo, it goes
     * through the application context.
     */
    @Override
    public void saveUserInfo(User userInfo) {
        ApiTokenUtils.saveUserInfo(userInfo);
    }

    /**
     * Each setting method from here down passes its value unchanged to the AppConfigUtils method
     * of the same name.
     */
    @Override
    public void setOfflineType(int type) {
        AppConfigUtils.setOfflineType(type);
    }

    @Override
    public int getOfflineType() {
        return AppConfigUtils.getOfflineType();
    }

    @Override
    public void saveMediaSupportType(int type) {
        AppConfigUtils.saveMediaSupportType(type);
    }

    @Override
    public int getMediaSupportType() {
        return AppConfigUtils.getMediaSupportType();
    }

    @Override
    public void setEnableImchat(boolean value) {
        AppConfigUtils.setEnableImchat(value);
    }

    @Override
    public boolean isEnableImchat() {
        return AppConfigUtils.isEnableImchat();
    }

    @Override
    public void setMsgVibrate(int value) {
        AppConfigUtils.setMsgVibrate(value);
    }

    @Override
    public int getMsgVibrate() {
        return AppConfigUtils.getMsgVibrate();
    }

    @Override
    public void setMsgSound(int value) {
        AppConfigUtils.setMsgSound(value);
    }

    @Override
    public int getMsgSound() {
        return AppConfigUtils.getMsgSound();
    }
}
