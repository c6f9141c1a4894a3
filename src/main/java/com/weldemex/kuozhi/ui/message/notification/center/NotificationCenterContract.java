/*
 * Declares the view and presenter pair for the notification center screen, whose view is handed a
 * list of conversation entities to show.
 */
package com.weldemex.kuozhi.ui.message.notification.center;

import com.weldemex.kuozhi.imserver.entity.ConvEntity;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.List;

public interface NotificationCenterContract {

    interface View extends IBaseView {
        void initNotificationList(List<ConvEntity> convEntityList);
    }

    interface Presenter extends IBasePresenter {
    }
}
