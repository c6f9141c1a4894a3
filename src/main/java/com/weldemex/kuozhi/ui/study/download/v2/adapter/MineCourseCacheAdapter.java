/*
 * Shows cached courses and classrooms as cards with a cover, title, size and description, and
 * sends a tap to the matching screen. setDataList swaps in the backing list and rebinds
 * everything. The list must not be null, because getItemCount reads its size directly. Classroom
 * entries show a type badge and open MineCourseCacheActivity with their nested course list, while
 * all other entries open CourseCacheManagerActivity by id.
 */
package com.weldemex.kuozhi.ui.study.download.v2.adapter;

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
import com.weldemex.kuozhi.bean.study.download.CacheCourseBean;
import com.weldemex.kuozhi.bean.study.download.CacheListBean;
import com.weldemex.kuozhi.ui.study.download.v2.CourseCacheManagerActivity;
import com.weldemex.kuozhi.ui.study.download.v2.MineCourseCacheActivity;
import com.weldemex.kuozhi.util.ConvertUtilsEx;

import java.util.ArrayList;
import java.util.List;

import utils.GlideApp;

public class MineCourseCacheAdapter extends RecyclerView.Adapter<MineCourseCacheAdapter.MineCacheViewHolder> {

    private List<CacheCourseBean> dataList = new ArrayList<>();
    private Context mContext;

    public MineCourseCacheAdapter(Context mContext) {

        this.mContext = mContext;
    }

    public void setDataList(List<CacheCourseBean> dataList) {

        this.dataList = dataList;
        // The caller's list is used directly, not copied.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MineCacheViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_mine_cache_course, viewGroup, false);
        return new MineCacheViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MineCacheViewHolder mineCacheViewHolder, int i) {

        CacheListBean item = getItem(i);
        // Glide loads the cover image into the recycled ImageView, which replaces any image left
        // over from an earlier binding.
        GlideApp.with(mContext)
                .load(item.cover)
                .into(mineCacheViewHolder.ivCover);
        mineCacheViewHolder.tvTitle.setText(item.title);
        // Visibility is set in both branches because holders are recycled, and a badge left
        // visible from a classroom row would otherwise stay on a course row.
        if (item instanceof CacheClassRoomBean) {
            mineCacheViewHolder.tvType.setVisibility(View.VISIBLE);
        } else {
            mineCacheViewHolder.tvType.setVisibility(View.GONE);
        }

        // cacheSize is in bytes and is turned into a readable size string for display.
        mineCacheViewHolder.tvSize.setText(ConvertUtilsEx.convertFromBytes(item.cacheSize));
        mineCacheViewHolder.tvDes.setText(item.getDes());
        // The listener is replaced on every bind and captures this item, so a recycled view opens
        // the entry it currently shows.
        mineCacheViewHolder.itemView.setOnClickListener(v ->
                {
                    if (item instanceof CacheClassRoomBean) {
                        MineCourseCacheActivity.toActivity(mContext, ((CacheClassRoomBean) item).cacheCourseBeanList);
                    } else {
                        // Non-classroom entries open the manager screen by id, with true passed as
                        // the third argument.
                        CourseCacheManagerActivity.toActivity(mContext, item.id, true);
                    }
                }
        );
    }

    public CacheListBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    class MineCacheViewHolder extends RecyclerView.ViewHolder {

        ImageView ivCover;
        TextView tvTitle;
        TextView tvSize;
        TextView tvDes;
        TextView tvType;

        public MineCacheViewHolder(@NonNull View itemView) {
            super(itemView);

            ivCover = itemView.findViewById(R.id.ivCover);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSize = itemView.findViewById(R.id.tvSize);
            tvDes = itemView.findViewById(R.id.tvDes);
            tvType = itemView.findViewById(R.id.tvType);

        }
    }
}
