/*
 * Loads the order info for a course, or for any target given by id, type and price, by overriding
 * subscribe. The constructor used picks the path: a course id alone leaves mTargetType empty and
 * uses the course endpoint, while a target type uses the generic endpoint with a cover chosen by
 * type. Either path stores the loaded order in mOrderInfo for the inherited payment methods.
 * Compared with the base class, the course path registers its subscriber in mSubscriptions and the
 * generic path toasts the server message directly.
 */
package com.weldemex.kuozhi.ui.order.confirm;

import android.text.TextUtils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.order.OrderInfo;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import rx.Observable;

import utils.ToastUtils;

public class ConfirmCourseOrderPresenter extends BaseOrderPresenter {

    /**
     * Sets only mCourseId, so subscribe takes the course-only path.
     */
    public ConfirmCourseOrderPresenter(ConfirmOrderContract.View mView, int courseId) {
        super(mView);
        this.mCourseId = courseId;
    }

    /**
     * Sets the fields itself after the one-argument base constructor; the result matches the base
     * four-argument constructor.
     */
    public ConfirmCourseOrderPresenter(ConfirmOrderContract.View mView, int targetId, String targetType, float price) {
        super(mView);
        this.mTargetId = targetId;
        this.mTargetType = targetType;
        this.mPrice = price;
    }


    @Override
    public void subscribe() {
        // An empty or null target type means the presenter was built with a course id.
        if (TextUtils.isEmpty(mTargetType)) {
            // zip waits for both the course order info and the course cover; a failure in either
            // closes the screen with a fixed hint.
            Observable.zip(mOrderService.postCourseOrderInfo(mCourseId, WeldemexApp.app.token),
                    getCourseCover(mCourseId), (orderInfo, cover) -> {
                        mView.showOrderInfo(cover, orderInfo.title);
                        return orderInfo;
                    }).subscribe(new SimpleSubscriber<OrderInfo>(mSubscriptions) {

                @Override
                public void onStart() {
                    super.onStart();
                    mView.showLoadingDialog("");
                }

                @Override
                public void onError(ErrorResult.Error error) {
                    super.onError(error);
                    ToastUtils.showShort(R.string.confirm_class_order_error_hint);
                    mView.close();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    mView.dismissLoadingDialog();
                }

                @Override
                public void onNext(OrderInfo orderInfo) {
                    mOrderInfo = orderInfo;
                    // A null result leaves price and payment sections unfilled while the screen
                    // stays open.
                    if (mOrderInfo != null) {
                        mView.showPriceInfo(orderInfo);
                        mView.showPaymentInfo(orderInfo);
                    }
                }
            });
        } else {
            Observable<String> observable;
            // "course" and "classroom" fetch their covers; any other type, such as "vip", uses the
            // VIP level icon.
            if ("course".equals(mTargetType)) {
                observable = getCourseCover(mTargetId);
            } else if("classroom".equals(mTargetType)) {
                observable = getClassroomCover(mTargetId);
            } else {
                observable = getVIPCover(mTargetId);
            }

            Observable.zip(mOrderService.postOrderInfo(mTargetId, mTargetType, WeldemexApp.app.token),
                    observable, (orderInfo, cover) -> {
                        mView.showOrderInfo(cover, orderInfo.title);
                        return orderInfo;
                    }).subscribe(new SimpleSubscriber<OrderInfo>(mSubscriptions) {

                @Override
                public void onStart() {
                    super.onStart();
                    mView.showLoadingDialog("");
                }

                @Override
                public void onError(ErrorResult.Error error) {
                    super.onError(error);
                    // Shows the server's message rather than the fixed hint.
                    ToastUtils.showShort(error.message);
                    mView.close();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    mView.dismissLoadingDialog();
                }

                @Override
                public void onNext(OrderInfo orderInfo) {
                    mOrderInfo = orderInfo;
                    // The constructor's price replaces the server total and the price type is
                    // forced to "RMB" before both sections are shown.
                    mOrderInfo.totalPrice = mPrice;
                    mOrderInfo.priceType = "RMB";
                    mView.showPriceInfo(orderInfo);
                    mView.showPaymentInfo(orderInfo);
                }
            });
        }
    }
}
