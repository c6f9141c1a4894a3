/*
 * Shows VIP entries in a RecyclerView. setData swaps in the list and forces a full redraw.
 * onCreateViewHolder inflates each row and caches its views in the inner ViewHolder.
 * onBindViewHolder first resizes the row's container, then loads its background and sets its name
 * and description text. It also makes a tap open the VIP page for that entry's id.
 */
package com.weldemex.kuozhi.ui.app.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
import com.weldemex.kuozhi.util.RouterHelper;

import java.util.List;

import utils.GlideApp;
import utils.GlideRequests;

public class DiscoverVipItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DiscoverItemRes.Vip.ItemsBean> mItems;
    private Context mContext;
    private GlideRequests mGlideRequests;

    public DiscoverVipItemAdapter(Context context) {
        mContext = context;
        mGlideRequests = GlideApp.with(mContext);
    }

    /**
     * Keeps the given list reference rather than a copy. A null list is allowed and shows no rows,
     * because getItemCount treats null as zero.
     */
    public void setData(List<DiscoverItemRes.Vip.ItemsBean> items) {
        mItems = items;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_discover_vip_subitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Sizing runs before the content is set, so the container gets its final height on every
        // bind, including when a view is reused.
        adjustImageSize(viewHolder, position);

        DiscoverItemRes.Vip.ItemsBean itemsBean = mItems.get(position);
        mGlideRequests.load(itemsBean.background).into(viewHolder.ivBackground);
        viewHolder.tvName.setText(itemsBean.name);
        viewHolder.tvDes.setText(getDes(itemsBean));

        // The listener captures this bind's item, so a reused view is re-pointed at its new entry.
        viewHolder.itemView.setOnClickListener(view -> RouterHelper.getInstance().toVipPage(mContext, itemsBean.id));
    }

    private void adjustImageSize(ViewHolder holder, int position) {
        ViewGroup.LayoutParams layoutParams = holder.flContainer.getLayoutParams();
        // Keeps a 208:96 ratio using integer division; for example, a width of 416 gives a height
        // of 192. It needs the width to be a pixel value already set in the layout params.
        layoutParams.height = layoutParams.width * 96 / 208;
        holder.flContainer.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        // With no data yet, reporting zero items means onBindViewHolder is never reached with a
        // null list.
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * Builds "N门课程" followed by a space, then "M门班级", adding each part only when its count is
     * positive. Counts of 3 and 0 give "3门课程 " with a trailing space; two zeros give an empty
     * string.
     */
    private String getDes(DiscoverItemRes.Vip.ItemsBean item) {
        StringBuilder sb = new StringBuilder();
        if (item.freeCourseNum > 0) {
            sb.append(item.freeCourseNum + "门课程").append(" ");
        }

        if (item.freeClassroomNum > 0) {
            sb.append(item.freeClassroomNum + "门班级");
        }

        return sb.toString();
    }

    /**
     * Looks up the row's views once when it is created, so binds reuse them without searching
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View flContainer;
        ImageView ivBackground;
        TextView tvName;
        TextView tvDes;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            flContainer = itemView.findViewById(R.id.flContainer);
            ivBackground = itemView.findViewById(R.id.ivBackground);
            tvName = itemView.findViewById(R.id.tvName);
            tvDes = itemView.findViewById(R.id.tvDes);

        }
    }
}
