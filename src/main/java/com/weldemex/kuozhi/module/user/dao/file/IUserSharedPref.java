/*
 * Contract for user state kept on the device: the login token and the cached user, plus app
 * settings for offline type, media support, chat enablement, message vibrate and message sound.
 * Only the three token methods take a Context.
 */
package com.weldemex.kuozhi.module.user.dao.file;

import android.content.Context;

import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.bean.user.UserResult;

public interface IUserSharedPref {
    void saveToken(Context context, UserResult token);

    String getToken(Context context);

    void removeToken(Context context);

    User getUserInfo();

    void saveUserInfo(User userInfo);

    void setOfflineType(int type);

    int getOfflineType();

    void saveMediaSupportType(int type);

    int getMediaSupportType();

    void setEnableImchat(boolean value);

    boolean isEnableImchat();

    void setMsgVibrate(int value);

    int getMsgVibrate();

    void setMsgSound(int value);

    int getMsgSound();
}
