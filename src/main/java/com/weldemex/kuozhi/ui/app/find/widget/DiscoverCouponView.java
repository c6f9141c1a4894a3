/*
 * Sets the section title and shows coupon.items in a horizontal RecyclerView through a new
 * DiscoverCouponItemAdapter, built again on every setData call. Both views are found by id, so the
 * section layout must already be inflated.
 */
package com.weldemex.kuozhi.ui.app.find.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
import com.weldemex.kuozhi.ui.app.find.adapter.DiscoverCouponItemAdapter;

/**
 * The discover page's coupon section: its title and the coupons side by side.
 */
public class DiscoverCouponView extends LinearLayout {

    public DiscoverCouponView(Context context) {
        super(context);
    }

    public DiscoverCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(DiscoverItemRes.Coupon coupon) {
        ((TextView) findViewById(R.id.tv_discover_title)).setText(coupon.title);
        RecyclerView recyclerView = findViewById(R.id.rv_discover_items);
        DiscoverCouponItemAdapter adapter = new DiscoverCouponItemAdapter(getContext());
        // Horizontal and not reversed, so the coupons scroll sideways in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setData(coupon.items);
    }
}
