/*
 * Implements IOrderService by building OrderAPI through HttpUtils, with the caller's token header
 * added on every call, and composing each result with RxUtils.switch2Main. The course and
 * classroom order-info calls are fixed-type shortcuts over the single-target postOrderInfo. Coin
 * payment fixes the payment field to "coin".
 */
package com.weldemex.kuozhi.module.order.service;

import com.weldemex.kuozhi.bean.order.Order;
import com.weldemex.kuozhi.bean.order.OrderInfo;
import com.weldemex.kuozhi.module.order.dao.api.OrderAPI;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import rx.Observable;

public class OrderServiceImpl implements IOrderService {

    /**
     * Builds a new API proxy on each call with the token passed in; this class never stores the
     * token.
     */
    private static OrderAPI api(String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(OrderAPI.class);
    }

    @Override
    public Observable<OrderInfo> postCourseOrderInfo(int courseId, String token) {
        // Example: courseId 12 posts targetType=course and targetId=12.
        return api(token).postOrderInfo("course", courseId).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<OrderInfo> postClassroomOrderInfo(int classroomId, String token) {
        return api(token).postOrderInfo("classroom", classroomId).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<OrderInfo> postOrderInfo(int targetId, String targetType, String token) {
        // Reorders the arguments into the API's (targetType, targetId) order.
        return api(token).postOrderInfo(targetType, targetId).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<OrderInfo> postVipOrderInfo(Map<String, String> params, String token) {
        // VIP info uses the map overload on the same order_infos path.
        return api(token).postOrderInfo(params).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> createOrder(Map<String, String> params, String token) {
        return api(token).createOrder(params).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> goPay(String orderId, String targetType, String payType, String token) {
        return api(token).goPay(orderId, targetType, payType).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> payOrderByCoin(String orderSn, String coinAmount, String encryptedPayPassword, String token) {
        // The payment is fixed to "coin" here, so callers choose only the serial, the amount and
        // the password.
        return api(token).payOrderByCoin(orderSn, coinAmount, encryptedPayPassword, "coin").compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> payOrderByRMB(String payType, String orderSn, String token) {
        // The argument order switches to the API's (payment, orderSn).
        return api(token).payOrderByRMB(payType, orderSn).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<List<Order>> getMyOrders(String token) {
        return api(token).getMyOrders().compose(RxUtils.switch2Main());
    }
}
