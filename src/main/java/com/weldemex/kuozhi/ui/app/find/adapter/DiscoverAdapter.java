/*
 * Top-level adapter for the discover page, where each DiscoverItemRes is one section. A section's
 * item type picks the layout inflated in onCreateViewHolder and the custom view that
 * onBindViewHolder casts itemView to and fills with the matching data field. Course and classroom
 * lists share one layout and view, while open course lists use their own view but read the same
 * mCourseClassRoom field. replaceData is the only method that loads data.
 */
package com.weldemex.kuozhi.ui.app.find.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
import com.weldemex.kuozhi.ui.app.find.widget.DisCoverBannerView;
import com.weldemex.kuozhi.ui.app.find.widget.DiscoverCouponView;
import com.weldemex.kuozhi.ui.app.find.widget.DiscoverCourseClassRoomView;
import com.weldemex.kuozhi.ui.app.find.widget.DiscoverFeatureMenuView;
import com.weldemex.kuozhi.ui.app.find.widget.DiscoverOpenCourseView;
import com.weldemex.kuozhi.ui.app.find.widget.DiscoverPosterView;
import com.weldemex.kuozhi.ui.app.find.widget.DiscoverVipView;
import com.weldemex.kuozhi.ui.widget.recycler.easyrecycler.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DiscoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned list; replaceData copies entries into it, so later changes to the caller's list do not
     * reach the adapter.
     */
    private List<DiscoverItemRes> dataList;
    /**
     * Passed to the banner view, which receives the activity rather than a plain context.
     */
    private FragmentActivity mActivity;

    public DiscoverAdapter(FragmentActivity activity) {
        dataList = new ArrayList<>();
        mActivity = activity;
    }

    public void replaceData(List<DiscoverItemRes> data) {
        // Clears before copying so the new list replaces the sections instead of extending them.
        dataList.clear();
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the section's own type index. With no data there is no position to ask
        // about, so the fallback is the default type 0.
        if (getData() != null && getData().size() > 0) {
            return getItem(position).getItemType();
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each layout's root must be the custom view that onBindViewHolder casts itemView to, e.g.
        // item_discover_banner for DisCoverBannerView.
        if (viewType == DiscoverItemRes.Type.slide_show.index) {
            return new BaseViewHolder<>(parent, R.layout.item_discover_banner);
        } else if (viewType == DiscoverItemRes.Type.course_list.index || viewType == DiscoverItemRes.Type.classroom_list.index) {
            return new BaseViewHolder<>(parent, R.layout.item_discover_course_classroom);
        } else if (viewType == DiscoverItemRes.Type.open_course_list.index) {
            return new BaseViewHolder<>(parent, R.layout.item_discover_open_course);
        } else if (viewType == DiscoverItemRes.Type.coupon.index) {
            return new BaseViewHolder<>(parent, R.layout.item_discover_coupon);
        } else if (viewType == DiscoverItemRes.Type.poster.index) {
            return new BaseViewHolder<>(parent, R.layout.item_discover_poster);
        } else if (viewType == DiscoverItemRes.Type.vip.index) {
            return new BaseViewHolder<>(parent, R.layout.item_discover_vip);
        } else if (viewType == DiscoverItemRes.Type.graphic_navigation.index) {
            return new BaseViewHolder<>(parent, R.layout.item_discover_feature_menu);
        } else {
            // Types with no known layout get an empty placeholder that onBindViewHolder leaves
            // untouched.
            return new BaseViewHolder<>(parent, R.layout.item_none);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Uses the same type as onCreateViewHolder so each cast below matches the holder built for
        // that position.
        int type = getItemViewType(position);
        DiscoverItemRes data = getItem(position);
        // Only the banner receives the activity, its position and this adapter; the course and
        // open course views also get the position.
        if (type == DiscoverItemRes.Type.slide_show.index) {
            ((DisCoverBannerView) holder.itemView).setData(mActivity, data.mBanner, position, this);
        } else if (type == DiscoverItemRes.Type.course_list.index || type == DiscoverItemRes.Type.classroom_list.index) {
            ((DiscoverCourseClassRoomView) holder.itemView).setDiscoveryCardEntity(data.mCourseClassRoom, position);
        } else if (type == DiscoverItemRes.Type.open_course_list.index) {
            ((DiscoverOpenCourseView) holder.itemView).setData(data.mCourseClassRoom, position);
        } else if (type == DiscoverItemRes.Type.coupon.index) {
            ((DiscoverCouponView) holder.itemView).setData(data.mCoupon);
        } else if (type == DiscoverItemRes.Type.poster.index) {
            ((DiscoverPosterView) holder.itemView).setData(data.mPoster);
        } else if (type == DiscoverItemRes.Type.vip.index) {
            ((DiscoverVipView) holder.itemView).setData(data.mVip);
        } else if (type == DiscoverItemRes.Type.graphic_navigation.index) {
            ((DiscoverFeatureMenuView) holder.itemView).setData(data.mImageTextMenuBeans);
        }
    }

    @Override
    public int getItemCount() {
        return getData().size();
    }

    public DiscoverItemRes getItem(int position) {
        return getData().get(position);
    }

    private List<DiscoverItemRes> getData() {
        return dataList;
    }
}
