/*
 * Fills one coupon row from an ItemsBean and wires its receive button, which is shown only when
 * showReceive is set. A tap from a user who is not logged in goes to UserHelper.isLoginOrTarget
 * and receives nothing. Otherwise UserServiceImpl.collectCoupon is called with the coupon's token,
 * and its reply drives a toast and the button's state.
 */
package com.weldemex.kuozhi.ui.app.find.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import utils.ToastUtils;

/**
 * One coupon: its value ("minus" coupons take rate yuan off, "discount" ones give rate tenths), name
 * and deadline, and a button that receives it for the logged in user.
 */
public class DiscoverCouponSubItemContentView extends FrameLayout {

    public DiscoverCouponSubItemContentView(Context context) {
        super(context);
    }

    public DiscoverCouponSubItemContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(DiscoverItemRes.Coupon.ItemsBean item, boolean showReceive) {
        TextView rate = findViewById(R.id.tv_coupon_rate);
        // A "discount" coupon with rate 8 reads "8折"; any other type, null included, with rate 10
        // reads "¥10".
        rate.setText("discount".equals(item.type) ? item.rate + "折" : "¥" + item.rate);
        ((TextView) findViewById(R.id.tv_coupon_name)).setText(item.name);
        ((TextView) findViewById(R.id.tv_coupon_deadline)).setText(
                item.deadline == null ? "" : getContext().getString(R.string.discover_coupon_deadline, item.deadline));
        TextView receive = findViewById(R.id.tv_coupon_receive);
        receive.setVisibility(showReceive ? View.VISIBLE : View.GONE);
        receive.setOnClickListener(v -> {
            if (!UserHelper.isLogin()) {
                if (getContext() instanceof android.app.Activity) {
                    // Only an Activity context can be handed over; in any other context the tap
                    // does nothing at all.
                    UserHelper.isLoginOrTarget((android.app.Activity) getContext());
                }
                return;
            }
            new UserServiceImpl().collectCoupon(item.token).subscribe(new SimpleSubscriber<DiscoverItemRes.Coupon.ItemsBean>() {
                @Override
                public void onNext(DiscoverItemRes.Coupon.ItemsBean received) {
                    ToastUtils.showShort(getContext().getString(R.string.discover_coupon_received));
                    // The button is disabled and relabelled so the same coupon can't be requested
                    // again from this row.
                    receive.setEnabled(false);
                    receive.setText(R.string.discover_coupon_received);
                }

                @Override
                public void onError(ErrorResult.Error e) {
                    // On failure the button stays enabled for another try, and only the server's
                    // message is shown.
                    ToastUtils.showShort(e.message);
                }
            });
        });
    }
}
