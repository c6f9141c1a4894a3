/*
 * Declares the order flow: fetch order info for a target, create an order, then pay it through a
 * channel or with coins. Every call takes the user's token. Course, classroom and generic order
 * info are separate entry points over the same request.
 */
package com.weldemex.kuozhi.module.order.service;

import com.weldemex.kuozhi.bean.order.Order;
import com.weldemex.kuozhi.bean.order.OrderInfo;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Order information, order creation and payment.
 */
public interface IOrderService {

    /**
     * Order info for a course, equal to postOrderInfo with targetType "course".
     */
    Observable<OrderInfo> postCourseOrderInfo(int courseId, String token);

    Observable<OrderInfo> postClassroomOrderInfo(int classroomId, String token);

    /**
     * The parameters come as (targetId, targetType), the reverse of the API's field order.
     */
    Observable<OrderInfo> postOrderInfo(int targetId, String targetType, String token);

    /**
     * Order info for a VIP purchase, sent as free-form fields.
     */
    Observable<OrderInfo> postVipOrderInfo(Map<String, String> params, String token);

    /**
     * The reply holds the new order's "id" (and "sn").
     */
    Observable<JsonObject> createOrder(Map<String, String> params, String token);

    /**
     * The reply holds "sn" and "status", and "paymentHtml" (alipay) or "paymentUrl" (wechat) while
     * the order is unpaid.
     */
    Observable<JsonObject> goPay(String orderId, String targetType, String payType, String token);

    /**
     * Pays with coins; the order is named by its serial number, not its id.
     */
    Observable<JsonObject> payOrderByCoin(String orderSn, String coinAmount, String encryptedPayPassword, String token);

    /**
     * payType picks the channel, and the order is named by its serial number.
     */
    Observable<JsonObject> payOrderByRMB(String payType, String orderSn, String token);

    Observable<List<Order>> getMyOrders(String token);
}
