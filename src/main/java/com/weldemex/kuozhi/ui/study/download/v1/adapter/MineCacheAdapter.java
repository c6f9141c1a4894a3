/*
 * Binds cached courses and classrooms to rows showing cover, title, size and description, and
 * routes a tap by the item's runtime type. A CacheClassRoomBean shows the type label and opens
 * MineCourseCacheActivity with its course list; any other CacheListBean opens
 * CourseCacheManagerActivity by id. Data arrives only through setDataList, which replaces the
 * whole list and redraws.
 */
package com.weldemex.kuozhi.ui.study.download.v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.download.CacheClassRoomBean;
import com.weldemex.kuozhi.bean.study.download.CacheListBean;
import com.weldemex.kuozhi.ui.study.download.v2.CourseCacheManagerActivity;
import com.weldemex.kuozhi.ui.study.download.v2.MineCourseCacheActivity;
import com.weldemex.kuozhi.util.ConvertUtilsEx;

import java.util.ArrayList;
import java.util.List;

import utils.GlideApp;

/**
 * The "my cache" list: cached courses and classrooms with their size on disk. A classroom opens
 * the list of its cached courses, a course its cache manager.
 */
public class MineCacheAdapter extends RecyclerView.Adapter<MineCacheAdapter.MineCacheViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 before the first setDataList.
     */
    private List<CacheListBean> dataList = new ArrayList<>();
    private Context mContext;

    public MineCacheAdapter(Context context) {
        this.mContext = context;
    }

    public void setDataList(List<CacheListBean> dataList) {
        // Copies the given list, so later changes to the caller's list do not reach the rows until
        // setDataList is called again.
        this.dataList = new ArrayList<>(dataList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MineCacheViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_mine_cache_course, viewGroup, false);
        return new MineCacheViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MineCacheViewHolder holder, int i) {
        CacheListBean item = dataList.get(i);
        GlideApp.with(mContext)
                .load(item.cover)
                .into(holder.ivCover);
        holder.tvTitle.setText(item.title);
        // The type label is shown only for classrooms. It is set on every bind because holders are
        // reused.
        holder.tvType.setVisibility(item instanceof CacheClassRoomBean ? View.VISIBLE : View.GONE);
        // cacheSize is in bytes, and convertFromBytes turns it into a readable size.
        holder.tvSize.setText(ConvertUtilsEx.convertFromBytes(item.cacheSize));
        holder.tvDes.setText(item.getDes());
        // The listener is replaced on every bind, so it captures the item now at this position.
        holder.itemView.setOnClickListener(v -> {
            if (item instanceof CacheClassRoomBean) {
                MineCourseCacheActivity.toActivity(mContext, ((CacheClassRoomBean) item).cacheCourseBeanList);
            } else {
                CourseCacheManagerActivity.toActivity(mContext, item.id, true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class MineCacheViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvTitle;
        TextView tvSize;
        TextView tvDes;
        TextView tvType;

        MineCacheViewHolder(@NonNull View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.ivCover);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSize = itemView.findViewById(R.id.tvSize);
            tvDes = itemView.findViewById(R.id.tvDes);
            tvType = itemView.findViewById(R.id.tvType);
        }
    }
}
