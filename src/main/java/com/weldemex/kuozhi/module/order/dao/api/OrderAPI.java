/*
 * Declares the Retrofit endpoints for order information, order creation, payment and the user's
 * order list. The POST methods send form-encoded bodies. Three payment methods share the
 * pay_center path and differ only in the fields they send.
 */
package com.weldemex.kuozhi.module.order.dao.api;

import com.weldemex.kuozhi.bean.order.Order;
import com.weldemex.kuozhi.bean.order.OrderInfo;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit endpoints of orders and payment, relative to the school's /api/ base. Callers add the
 * token header.
 */
public interface OrderAPI {

    /**
     * Single-target form that sends only targetType and targetId.
     */
    @FormUrlEncoded
    @POST("order_infos")
    Observable<OrderInfo> postOrderInfo(@Field("targetType") String targetType, @Field("targetId") int targetId);

    /**
     * Map form for requests that need extra fields; each map entry becomes one form field.
     */
    @FormUrlEncoded
    @POST("order_infos")
    Observable<OrderInfo> postOrderInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("orders")
    Observable<JsonObject> createOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("pay_center")
    Observable<JsonObject> goPay(@Field("orderId") String orderId, @Field("targetType") String targetType,
                                 @Field("payment") String payment);

    /**
     * Pays an existing order by its serial number with coins; the caller supplies the payment
     * value.
     */
    @FormUrlEncoded
    @POST("pay_center")
    Observable<JsonObject> payOrderByCoin(@Field("orderSn") String orderSn, @Field("coinAmount") String coinAmount,
                                          @Field("payPassword") String payPassword, @Field("payment") String payment);

    /**
     * Pays by serial number through the channel named in payment.
     */
    @FormUrlEncoded
    @POST("pay_center")
    Observable<JsonObject> payOrderByRMB(@Field("payment") String payment, @Field("orderSn") String orderSn);

    /**
     * Takes no parameters; the reply is a JSON array mapped to Order.
     */
    @GET("me/orders")
    Observable<List<Order>> getMyOrders();
}
