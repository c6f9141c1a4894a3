/*
 * Fills the view with the conversations the IM client keeps on the device, then, only when a token
 * is present, asks the IM service to sync and passes the returned list to the same
 * initNotificationList, so the synced list takes the place of the local one. A failed sync leaves
 * the local list on screen and only shows the error text. The request's subscription goes into the
 * inherited mSubscriptions.
 */
package com.weldemex.kuozhi.ui.message.notification.center;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.imserver.IMClient;
import com.weldemex.kuozhi.imserver.entity.ConvEntity;
import com.weldemex.kuozhi.module.message.im.service.IIMService;
import com.weldemex.kuozhi.module.message.im.service.IMServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import java.util.List;

import utils.StringUtils;

/**
 * Shows the conversations and notice entries: those kept on the device at once, then the synced
 * ones from the IM server when a user is logged in.
 */
public class NotificationCenterPresenter extends BaseRecyclePresenter<NotificationCenterContract.View>
        implements NotificationCenterContract.Presenter {

    private final NotificationCenterContract.View mView;
    private final IIMService mIMService = new IMServiceImpl();

    public NotificationCenterPresenter(NotificationCenterContract.View view) {
        mView = view;
    }

    @Override
    public void subscribe() {
        // The local list is shown first so the screen is not empty while the request runs, and it
        // is the only list shown when nobody is logged in.
        mView.initNotificationList(IMClient.getClient().getConvManager().getConvList());
        // An empty or missing token means no user is logged in, so no sync is attempted.
        if (StringUtils.isEmpty(WeldemexApp.app.token)) {
            return;
        }
        mIMService.syncConversations(WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<List<ConvEntity>>(mSubscriptions) {
                    @Override
                    public void onNext(List<ConvEntity> convEntities) {
                        mView.initNotificationList(convEntities);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        mView.showToast(error.message);
                    }
                });
    }
}
