/*
 * Runs an order confirmation screen. It loads the order and a cover image together, then creates
 * the order and carries its payment through to the view. subscribe picks one of two zip paths by
 * whether mTargetType is empty, and its onNext stores the result in mOrderInfo. createOrderAndPay,
 * createParameter and responseDeal all read mOrderInfo, so an order must have arrived first. Coin
 * and RMB results share responseDeal, which finishes a paid order or hands off to Alipay or
 * WeChat. Each subscriber registers with mSubscriptions and shows the view's loading dialog while
 * its request runs.
 */
package com.weldemex.kuozhi.ui.order.confirm;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.order.OrderInfo;
import com.weldemex.kuozhi.module.order.service.IOrderService;
import com.weldemex.kuozhi.module.order.service.OrderServiceImpl;
import com.weldemex.kuozhi.module.plugin.service.IPluginService;
import com.weldemex.kuozhi.module.plugin.service.PluginServiceImpl;
import com.weldemex.kuozhi.module.study.classroom.service.ClassroomServiceImpl;
import com.weldemex.kuozhi.module.study.classroom.service.IClassroomService;
import com.weldemex.kuozhi.module.study.course.service.CourseServiceImpl;
import com.weldemex.kuozhi.module.study.course.service.ICourseService;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.encrypt.XXTEA;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.ToastUtils;

/**
 * Services and order state are public fields, so code outside this class can replace or read them.
 */
public class BaseOrderPresenter extends BaseRecyclePresenter implements ConfirmOrderContract.Presenter {

    protected ConfirmOrderContract.View mView;
    public ICourseService mCourseService = new CourseServiceImpl();
    public IOrderService mOrderService = new OrderServiceImpl();
    public IClassroomService mClassroomService = new ClassroomServiceImpl();
    public IPluginService mPluginService = new PluginServiceImpl();
    /**
     * Only the empty-target-type path of subscribe reads this, and neither constructor sets it, so
     * it must be assigned before that path runs.
     */
    public int mCourseId;
    /**
     * Only the target-type path uses this price: it overwrites the server's totalPrice with it.
     */
    public float mPrice;
    public int mTargetId;
    public String mTargetType;
    /**
     * Null until subscribe's onNext stores an order. Parameter building and payment dereference
     * it.
     */
    public OrderInfo mOrderInfo;

    /**
     * Request keys put into the map that createParameter builds for createOrder.
     */
    public static final String APP_PAY = "appPay";
    public static final String TARGET_TYPE = "targetType";
    public static final String TARGET_ID = "targetId";
    public static final String COIN_PAYAMOUNT = "coinPayAmount";
    public static final String PAYMENT = "payment";
    public static final String COUPON_CODE = "couponCode";
    public static final String PAY_PASSWORD = "payPassword";

    /**
     * ORDER_ID, STATUS and PAYMENT_HTML name fields read from responses, and STATUS_PAID is the
     * status value that counts as paid. VIP_NUM and VIP_UNIT are request keys added only for vip
     * targets.
     */
    public static final String ORDER_ID = "id";
    public static final String STATUS = "status";
    public static final String STATUS_PAID = "paid";
    public static final String PAYMENT_HTML = "paymentHtml";
    public static final String VIP_NUM = "num";
    public static final String VIP_UNIT = "unit";

    /**
     * Leaves mTargetType null, so subscribe takes the course path keyed by mCourseId.
     */
    public BaseOrderPresenter(ConfirmOrderContract.View mView) {
        this.mView = mView;
    }

    /**
     * A non-empty targetType sends subscribe down the generic order path, with price replacing the
     * server total.
     */
    public BaseOrderPresenter(ConfirmOrderContract.View mView, int targetId, String targetType, float price) {
        this.mView = mView;
        this.mTargetId = targetId;
        this.mTargetType = targetType;
        this.mPrice = price;
    }

    @Override
    public void subscribe() {
        // isEmpty treats null and "" alike, and both choose the course-order request.
        if (TextUtils.isEmpty(mTargetType)) {
            // zip emits only once both the order info and the cover have arrived; a failure in
            // either goes to onError.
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
                    // Shows a fixed string resource instead of the server message, then closes the
                    // screen, since no order is usable.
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
                    // Only this path checks for a null order before showing price and payment.
                    if (mOrderInfo != null) {
                        mView.showPriceInfo(orderInfo);
                        mView.showPaymentInfo(orderInfo);
                    }
                }
            });
        } else {
            Observable<String> observable;
            // The cover source follows the target type: "course" and "classroom" get their own
            // lookups, and any other value, for example "vip", uses the VIP level icon.
            if ("course".equals(mTargetType)) {
                observable = getCourseCover(mTargetId);
            } else if ("classroom".equals(mTargetType)) {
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
                    mView.showToast(error.message);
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
                    // The server total is replaced by the constructor price, and the price type is
                    // forced to "RMB" whatever the server sent.
                    mOrderInfo.totalPrice = mPrice;
                    mOrderInfo.priceType = "RMB";
                    mView.showPriceInfo(orderInfo);
                    mView.showPaymentInfo(orderInfo);
                }
            });
        }
    }

    @Override
    public Observable<String> getCourseCover(int courseId) {
        // flatMap with just acts as a map here: it emits the middle-size cover of the course's
        // course set.
        return mCourseService.getCourse(courseId, WeldemexApp.app.token)
                .flatMap(courseProject -> Observable.just(courseProject.courseSet.cover.middle));
    }

    @Override
    public Observable<String> getClassroomCover(int classId) {
        return mClassroomService.getClassroom(classId, WeldemexApp.app.token)
                .flatMap(classroom -> Observable.just(classroom.cover.middle));
    }

    @Override
    public Observable<String> getVIPCover(int vipId) {
        // Unlike the course and classroom lookups, this call sends no token.
        return mPluginService.getVipLevel(vipId)
                .flatMap(vipLevel -> Observable.just(vipLevel.icon));

    }

    @Override
    public void createOrderAndPay(String payType, String password, float coinPayAmount, int couponIndex) {
        // Parameters are built before the request from mOrderInfo, including the coupon picked by
        // index.
        Map<String, String> map = createParameter(payType, password, coinPayAmount, couponIndex);

        // Creation and payment run on the io scheduler. observeOn moves the callbacks to the main
        // thread, where they touch the view.
        mOrderService.createOrder(map, WeldemexApp.app.token)
                .subscribeOn(Schedulers.io())
                .flatMap(jsonObject -> {
                    if (jsonObject != null) {
                        // The created order's id is read as a string and paid with the order's own
                        // target type and the chosen pay type.
                        String orderId = jsonObject.get(ORDER_ID).getAsString();
                        return mOrderService.goPay(orderId, mOrderInfo.targetType, payType, WeldemexApp.app.token);
                    } else {
                        // When creation returns no object, the loading state is hidden and a
                        // pay_fail toast is shown here, inside the chain.
                        mView.hideLoading();
                        mView.showToast(R.string.pay_fail);
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<JsonObject>(mSubscriptions) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoadingDialog("");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // Error code 5002605 shows its message through showPasswordError; any
                        // other code shows it as a toast.
                        if (5002605 == error.code) {
                            mView.showPasswordError(error.message);
                        } else {
                            mView.showToast(error.message);
                        }
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // The pay response's "sn" value becomes the order serial that responseDeal
                        // reports to the view.
                        responseDeal(jsonObject, jsonObject.get("sn").getAsString(), payType);
                    }
                });
    }

    @Override
    public void payOrderByCoin(String orderSn, String coinPayAmount, String password) {
        // The password goes out XXTEA-encrypted as Base64, the same way createParameter encodes
        // it.
        mOrderService.payOrderByCoin(orderSn, coinPayAmount, XXTEA.encryptToBase64String(password, "XXTEA_KEY_PLACEHOLDER"), WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<JsonObject>(mSubscriptions) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoadingDialog("");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        if (5002605 == error.code) {
                            mView.showPasswordError(error.message);
                        } else {
                            mView.showToast(error.message);
                        }
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Only a "paid" status updates the view. Any other status ends with just
                        // the dialog dismissed, with no redirect.
                        if (STATUS_PAID.equals(jsonObject.get(STATUS).getAsString())) {
                            mView.showToast(R.string.join_success);
                            mView.updateOrderList(orderSn);
                            mView.onPayFinish();
                        }
                    }
                });
    }

    @Override
    public void payOrderByRMB(String payType, String orderSn) {
        mOrderService.payOrderByRMB(payType, orderSn, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<JsonObject>(mSubscriptions) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoadingDialog("");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        mView.showToast(error.message);
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Unlike coin payment, an unpaid RMB result goes through responseDeal, so
                        // it can redirect to Alipay or WeChat.
                        responseDeal(jsonObject, orderSn, payType);
                    }
                });
    }

    @NonNull
    private Map<String, String> createParameter(String payType, String password, float coinPayAmount, int couponIndex) {
        Map<String, String> parameter = new HashMap<>();
        // -1 means no coupon. Otherwise couponIndex selects from availableCoupons, e.g. index 1
        // with three coupons sends the second coupon's code. The index must be below the list
        // size.
        if (couponIndex != -1 && null != mOrderInfo.availableCoupons && !mOrderInfo.availableCoupons.isEmpty()) {
            parameter.put(COUPON_CODE, mOrderInfo.availableCoupons.get(couponIndex).code);
        }

        if ("coin".equals(payType)) {
            // Float concatenation gives Java's float text, e.g. 10f becomes "10.0" and 12.5f
            // becomes "12.5".
            parameter.put(COIN_PAYAMOUNT, coinPayAmount + "");
            parameter.put(PAY_PASSWORD, XXTEA.encryptToBase64String(password, "XXTEA_KEY_PLACEHOLDER"));
        }

        parameter.put(TARGET_TYPE, mOrderInfo.targetType);
        parameter.put(TARGET_ID, mOrderInfo.targetId + "");
        parameter.put(APP_PAY, "Y");
        parameter.put(PAYMENT, payType);
        // VIP orders also carry the purchase length and its unit, taken from the loaded order.
        if ("vip".equals(mOrderInfo.targetType)) {
            parameter.put(VIP_NUM, mOrderInfo.duration + "");
            parameter.put(VIP_UNIT, mOrderInfo.unitType);
        }

        return parameter;
    }

    private void responseDeal(@NotNull JsonObject jsonObject, String orderSn, String payType) {
        // Loading is hidden before branching. A pay type other than the four named ones, with an
        // unpaid status, does nothing further.
        mView.hideLoading();
        if (STATUS_PAID.equals(jsonObject.get(STATUS).getAsString())) {
            mView.showToast(R.string.join_success);
            mView.updateOrderList(orderSn);
            mView.onPayFinish();
        } else if ("alipay".equals(payType) || "Alipay_LegacyWap".equals(payType)) {
            String paymentHtml = jsonObject.get(PAYMENT_HTML).getAsString();
            // Submit the payment form with GET instead of POST
            Pattern pattern = Pattern.compile("post");
            Matcher matcher = pattern.matcher(paymentHtml);
            // The pattern is case-sensitive and replaceFirst changes only the first "post" in the
            // HTML, e.g. method="post" becomes method="get", while "POST" is left as is.
            paymentHtml = matcher.replaceFirst("get");
            mView.onAlipay(paymentHtml, orderSn);
        } else if ("wechat".equals(payType) || "WechatPay_MWeb".equals(payType)) {
            // Gson's get returns null for an absent member, so a response without "paymentUrl"
            // shows the not-supported toast instead of opening WeChat pay.
            if (jsonObject.get("paymentUrl") == null) {
                mView.showWxPayNotSupportToast();
            } else {
                mView.onWxPay(jsonObject.get("paymentUrl").getAsString(), orderSn);
            }
        }
    }
}
