/*
 * Fetches one type of notification from the IM service by offset and limit and passes each page,
 * or null after an error, to the view's addNotificationList. The type is fixed when the presenter
 * is built, and each request's subscription is kept in the inherited mSubscriptions.
 */
package com.weldemex.kuozhi.ui.message.notification.course;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.message.im.FollowerNotificationBean_v3;
import com.weldemex.kuozhi.module.message.im.service.IIMService;
import com.weldemex.kuozhi.module.message.im.service.IMServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

/**
 * Loads the notifications of one type ("course" or "thread") page by page; subscribe() loads the
 * first page.
 */
public class CourseNotificationPresenter extends BaseRecyclePresenter<CourseNotificationContract.View>
        implements CourseNotificationContract.Presenter {

    /**
     * Number of notifications asked for in the first request: subscribe loads offset 0 with limit
     * 10.
     */
    private static final int FIRST_PAGE = 10;

    private final CourseNotificationContract.View mView;
    private final String mType;
    private final IIMService mIMService = new IMServiceImpl();

    public CourseNotificationPresenter(CourseNotificationContract.View view, String type) {
        mView = view;
        // Any type other than THREAD, null included, loads course notifications.
        mType = CourseNotificationActivity.THREAD.equals(type)
                ? CourseNotificationActivity.THREAD : CourseNotificationActivity.COURSE;
    }

    @Override
    public void subscribe() {
        showNotifications(0, FIRST_PAGE);
    }

    @Override
    public void showNotifications(int offset, int limit) {
        mIMService.getNotifications(mType, offset, limit, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<FollowerNotificationBean_v3>(mSubscriptions) {
                    @Override
                    public void onNext(FollowerNotificationBean_v3 result) {
                        // The response's data list is passed on as the page.
                        mView.addNotificationList(result.data);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        mView.showToast(error.message);
                        // The null follows the toast so the view learns that this page failed, as
                        // the contract describes.
                        mView.addNotificationList(null);
                    }
                });
    }
}
