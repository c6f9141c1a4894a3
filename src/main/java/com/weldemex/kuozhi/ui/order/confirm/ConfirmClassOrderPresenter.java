/*
 * Loads the order info for one classroom by replacing subscribe. It fetches the classroom order
 * info and the classroom cover together, shows both, and stores the result in mOrderInfo, which
 * the inherited payment methods then read.
 */
package com.weldemex.kuozhi.ui.order.confirm;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.order.OrderInfo;
import com.weldemex.kuozhi.module.order.service.IOrderService;
import com.weldemex.kuozhi.module.order.service.OrderServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import rx.Observable;

import utils.ToastUtils;

public class ConfirmClassOrderPresenter extends BaseOrderPresenter {

    /**
     * Hides the inherited field; subscribe here uses this instance, while the inherited payment
     * methods use the base class's.
     */
    private IOrderService mOrderService = new OrderServiceImpl();
    private int mClassroomId;

    /**
     * The one-argument base constructor leaves the target fields unset; only mClassroomId drives
     * loading.
     */
    ConfirmClassOrderPresenter(ConfirmOrderContract.View mView, int classId) {
        super(mView);
        this.mClassroomId = classId;
    }

    @Override
    public void subscribe() {
        // Both requests must emit before the title, cover and price are shown; a failure in either
        // closes the screen.
        Observable.zip(mOrderService.postClassroomOrderInfo(mClassroomId, WeldemexApp.app.token),
                getClassroomCover(mClassroomId), (orderInfo, cover) -> {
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
                // Shows a fixed hint instead of the server message.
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
                // A null result leaves the price and payment sections empty without closing.
                if (mOrderInfo != null) {
                    mView.showPriceInfo(orderInfo);
                    mView.showPaymentInfo(orderInfo);
                }
            }
        });
    }

}
