/*
 * Defines the contract between the follower-notification screen and its presenter. The presenter
 * runs the notification, friendship and follow requests. The view receives the results, the
 * failures and the follow outcome through its callbacks.
 */
package com.weldemex.kuozhi.ui.message.imNotice;

import com.weldemex.kuozhi.bean.message.im.FollowerNotificationBean;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.List;
import java.util.Map;

interface FriendNoticeContract {
    interface View extends IBaseView {
        void setNotifications(FollowerNotificationBean notifications);

        void setNotificationsError();

        void setFriendships(String[] friendships);

        void followSuccess();

        void followError();
    }

    interface Presenter extends IBasePresenter {

        void getNotifications(String token, int start, int limit);

        void getFriendships(String token, int userId, List<String> friendIds);

        void follow(String token, int userId, Map<String, String> params);
    }
}
