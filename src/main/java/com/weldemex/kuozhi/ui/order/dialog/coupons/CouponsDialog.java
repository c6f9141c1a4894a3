/*
 * A dialog listing one row per coupon plus a final "no coupon" row, built by hand into a
 * LinearLayout each time the view is created, from the data passed to setData. The selection lives
 * in each coupon's isSelector flag: rows read it to mark themselves, and picking a row rewrites
 * the flags so that only the picked coupon, or none, is set. The host activity hears of the pick
 * through ModifyView, getting null for "no coupon", and the dialog then closes.
 */
package com.weldemex.kuozhi.ui.order.dialog.coupons;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.order.OrderInfo;

import java.util.List;

/**
 * Lists the coupons of an order; picking one (or "no coupon") tells the order screen, which
 * re-prices the order with it.
 */
public class CouponsDialog extends DialogFragment {

    /**
     * Implemented by the host activity; a null coupon means the order is priced without a coupon.
     */
    public interface ModifyView {
        void setPriceView(OrderInfo.Coupon coupon);
    }

    /**
     * Must be set through setData before the view is created; when null only the "no coupon" row
     * is shown, selected.
     */
    private List<OrderInfo.Coupon> mCoupons;
    private OrderInfo mOrderInfo;

    public void setData(List<OrderInfo.Coupon> coupons, OrderInfo orderInfo) {
        mCoupons = coupons;
        mOrderInfo = orderInfo;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_coupons, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout list = view.findViewById(R.id.ll_coupons);
        // Cleared first so a re-created view does not show its rows twice.
        list.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (mCoupons != null) {
            for (OrderInfo.Coupon coupon : mCoupons) {
                // Each label comes from the coupon's toString with the order info.
                list.addView(createItem(inflater, list, coupon.toString(mOrderInfo), coupon.isSelector, coupon));
            }
        }
        // The "no coupon" row shows as selected when no coupon has its flag set, for example when
        // the list is null or all flags are false.
        list.addView(createItem(inflater, list, getString(R.string.no_coupon), noneSelected(), null));
        view.findViewById(R.id.tv_coupons_close).setOnClickListener(v -> dismiss());
    }

    private boolean noneSelected() {
        if (mCoupons != null) {
            for (OrderInfo.Coupon coupon : mCoupons) {
                if (coupon.isSelector) {
                    return false;
                }
            }
        }
        return true;
    }

    private View createItem(LayoutInflater inflater, ViewGroup parent, String text, boolean selected, OrderInfo.Coupon coupon) {
        TextView item = (TextView) inflater.inflate(R.layout.item_coupon, parent, false);
        item.setText(text);
        item.setSelected(selected);
        // The "no coupon" row carries a null coupon, so picking it clears every flag.
        item.setOnClickListener(v -> select(coupon));
        return item;
    }

    private void select(OrderInfo.Coupon coupon) {
        if (mCoupons != null) {
            for (OrderInfo.Coupon item : mCoupons) {
                // Compared by identity and set in place on the caller's coupon objects, so the
                // order screen's list reflects the pick; with a null coupon every flag becomes
                // false.
                item.isSelector = item == coupon;
            }
        }
        // A host that does not implement ModifyView only gets the updated flags before the dialog
        // closes.
        if (getActivity() instanceof ModifyView) {
            ((ModifyView) getActivity()).setPriceView(coupon);
        }
        dismiss();
    }
}
