/*
 * Defines the contract between the order-confirmation screen and its presenters. The view side
 * shows price and payment details and loading state, and it starts Alipay or WeChat payment from
 * sign info and an order id. The presenter side supplies cover streams for a course, a classroom
 * or a VIP level, creates and pays an order, and pays an existing order either in virtual coins or
 * in RMB.
 */
package com.weldemex.kuozhi.ui.order.confirm;

import com.weldemex.kuozhi.bean.order.OrderInfo;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import rx.Observable;

public interface ConfirmOrderContract {

    interface View extends IBaseView{

        void showPriceInfo(OrderInfo orderInfo);

        void showOrderInfo(String type, String title);

        void showPaymentInfo(OrderInfo orderInfo);

        /**
         * The view receives the sign info together with the order id and starts the Alipay flow
         * from them; onWxPay does the same for WeChat.
         */
        void onAlipay(String signInfo, String orderId);

        void onWxPay(String signInfo, String orderId);

        void showWxPayNotSupportToast();

        void updateOrderList(String type);

        void onPayFinish();

        void showLoading();

        void hideLoading();

        void showPasswordError( String password);

    }

    interface Presenter extends IBasePresenter{

        /**
         * Each cover method returns an Observable keyed by a different id type: a course, a
         * classroom or a VIP level.
         */
        Observable<String> getCourseCover(int courseId);

        Observable<String> getClassroomCover(int classId);

        Observable<String> getVIPCover(int levelId);

        void createOrderAndPay(String paymentType, String platform, float couponPrice, int userDeduct);

        /**
         * 虚拟币支付
         * @param price
         * @param password
         * @param orderId
         */
        void payOrderByCoin(String price, String password, String orderId);

        /**
         * 人民币支付
         * @param paymentType 付款方式
         * @param orderId
         */
        void payOrderByRMB(String paymentType, String orderId);

    }

}
