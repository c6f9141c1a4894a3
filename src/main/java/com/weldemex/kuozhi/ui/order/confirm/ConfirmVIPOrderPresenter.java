/*
 * Presenter for confirming a VIP-level purchase, built on the shared order presenter. On subscribe
 * it posts a request for VIP order info, using the level id and, when both are set, a quantity and
 * unit, together with the app's token. While the request runs a loading dialog is shown. A result
 * is stored in the inherited mOrderInfo and shown as price and payment info. An error shows a
 * toast and closes the screen.
 */
package com.weldemex.kuozhi.ui.order.confirm;

import android.text.TextUtils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.order.OrderInfo;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import java.util.HashMap;
import java.util.Map;

import utils.ToastUtils;

public class ConfirmVIPOrderPresenter extends BaseOrderPresenter {

    private int mLevelId;

    /**
     * Quantity to buy; 0 means no quantity is sent.
     */
    private int mNum;

    /**
     * Unit paired with mNum; it is ignored unless mNum is non-zero.
     */
    private String mUnit;

    public ConfirmVIPOrderPresenter(ConfirmOrderContract.View view, int levelId, int num, String unit) {
        super(view);
        mLevelId = levelId;
        mNum = num;
        mUnit = unit;
    }

    @Override
    public void subscribe() {
        Map<String, String> map = new HashMap<>();
        map.put("targetType", "vip");
        // Sends the level id as text; for example, level 5 becomes "5".
        map.put("targetId", "" + mLevelId);
        // Quantity and unit are sent only as a pair. With num 3 and an empty unit, neither is
        // added and the request carries only targetType and targetId.
        if (mNum != 0 && !TextUtils.isEmpty(mUnit)) {
            map.put("num", "" + mNum);
            map.put("unit", "" + mUnit);
        }
        mOrderService
                .postVipOrderInfo(map, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<OrderInfo>(mSubscriptions) {
                    @Override
                    public void onNext(OrderInfo orderInfo) {
                        // Assigned before the null check, so a null result also clears any earlier
                        // order info that later payment steps would read.
                        mOrderInfo = orderInfo;
                        if (orderInfo != null) {
                            mView.showPriceInfo(orderInfo);
                            mView.showPaymentInfo(orderInfo);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Opens the loading dialog when the request starts; onFinish dismisses it.
                        mView.showLoadingDialog("");
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        ToastUtils.showShort(R.string.confirm_class_order_error_hint);
                        // Closes the screen after an error, since it cannot be completed without
                        // order info.
                        mView.close();
                    }

                    @Override
                    public void onFinish() {
                        // Dismisses the dialog opened in onStart.
                        super.onFinish();
                        mView.dismissLoadingDialog();
                    }
                });
    }
}
