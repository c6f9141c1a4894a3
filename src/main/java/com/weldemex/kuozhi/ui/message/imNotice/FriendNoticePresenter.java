/*
 * Sends the screen's three network requests through the IM service and passes each result back to
 * the stored view. Every request subscribes with a SimpleSubscriber registered in the inherited
 * mSubscriptions. The notification request hides the loading state however it ends. A friendships
 * failure only shows the error message. A follow result of false, or a failed follow, both reach
 * the view's followError.
 */
package com.weldemex.kuozhi.ui.message.imNotice;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.message.im.FollowerNotificationBean;
import com.weldemex.kuozhi.module.message.im.service.IIMService;
import com.weldemex.kuozhi.module.message.im.service.IMServiceImpl;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import java.util.List;
import java.util.Map;

import utils.ToastUtils;

class FriendNoticePresenter extends BaseRecyclePresenter<FriendNoticeContract.View>
        implements FriendNoticeContract.Presenter {
    private IIMService mIMService;
    /**
     * Kept in its own field and used for every callback, with the service created in the
     * constructor.
     */
    private FriendNoticeContract.View mView;

    public FriendNoticePresenter(FriendNoticeContract.View mView) {
        mIMService = new IMServiceImpl();
        this.mView = mView;
    }

    @Override
    public void getNotifications(String token, int start, int limit) {
        // doOnTerminate runs on success and on error alike, so the loading view is hidden in both
        // cases.
        mIMService.getNotifications(start, limit, token)
                .doOnTerminate(() -> mView.dismissLoadingDialog())
                .subscribe(new SimpleSubscriber<FollowerNotificationBean>(mSubscriptions) {
                    @Override
                    public void onNext(FollowerNotificationBean notifications) {
                        mView.setNotifications(notifications);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        mView.setNotificationsError();
                    }
                });
    }

    @Override
    public void getFriendships(String token, int userId, List<String> friendIds) {
        // On failure the error text is shown, and relations and the adapter keep their previous
        // state.
        mIMService.getFriendships(userId, friendIds, token)
                .subscribe(new SimpleSubscriber<String[]>(mSubscriptions) {
                    @Override
                    public void onNext(String[] friendships) {
                        mView.setFriendships(friendships);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.showShort(error.message);
                    }
                });
    }

    @Override
    public void follow(String token, int userId, Map<String, String> params) {
        mIMService.follow(userId, params, token)
                .subscribe(new SimpleSubscriber<Boolean>(mSubscriptions) {
                    @Override
                    public void onNext(Boolean success) {
                        // The request can succeed and still return false, which is reported as a
                        // failed follow.
                        if (success) {
                            mView.followSuccess();
                        } else {
                            mView.followError();
                        }
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // The server message is shown first, and followError then shows the
                        // screen's own failure text as well.
                        ToastUtils.showShort(error.message);
                        mView.followError();
                    }
                });
    }
}
