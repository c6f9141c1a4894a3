/*
 * Adapter for the coupon strip of the discover page: setData stores the coupon list, and each row
 * inflates one sub-item layout whose content view is handed its coupon.
 */
package com.weldemex.kuozhi.ui.app.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
import com.weldemex.kuozhi.ui.app.find.widget.DiscoverCouponSubItemContentView;

import java.util.List;

public class DiscoverCouponItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<DiscoverItemRes.Coupon.ItemsBean> mItems;

    public DiscoverCouponItemAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<DiscoverItemRes.Coupon.ItemsBean> items) {
        // Keeps the caller's list itself, not a copy, so later changes to it only show after
        // another notify.
        mItems = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_discover_coupon_subitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This adapter always passes true as the second argument to setData.
        DiscoverItemRes.Coupon.ItemsBean data = mItems.get(position);
        ((ViewHolder) holder).discoverCouponSubItemContentView.setData(data, true);
    }

    @Override
    public int getItemCount() {
        // Zero before setData is called or after setData(null).
        return mItems == null ? 0 : mItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        DiscoverCouponSubItemContentView discoverCouponSubItemContentView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The flContent id must resolve to a DiscoverCouponSubItemContentView in the sub-item
            // layout.
            discoverCouponSubItemContentView = itemView.findViewById(R.id.flContent);
        }
    }
}
