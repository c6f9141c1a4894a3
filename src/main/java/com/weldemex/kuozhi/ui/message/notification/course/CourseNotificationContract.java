/*
 * Couples the course notifications view, which receives pages of Notify items, with the presenter
 * that fetches them by offset and limit.
 */
package com.weldemex.kuozhi.ui.message.notification.course;

import com.weldemex.kuozhi.bean.message.im.Notify;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.List;

/**
 * Contract of the course / thread notifications screen.
 */
public interface CourseNotificationContract {

    interface View extends IBaseView {
        /**
         * A page of notifications, or null when it could not be loaded.
         */
        void addNotificationList(List<Notify> notifyList);
    }

    interface Presenter extends IBasePresenter {
        /**
         * offset is the number of notifications already loaded, limit the most to fetch in this
         * request.
         */
        void showNotifications(int offset, int limit);
    }
}
