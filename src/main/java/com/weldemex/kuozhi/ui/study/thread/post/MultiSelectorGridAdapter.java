/*
 * Shows the selected images of a post in a RecyclerView grid, followed by one extra tile for
 * picking more images until the list holds mMaxImageCount items. getItemCount and onBindViewHolder
 * both test the list size against that limit. Below the limit, the last position becomes the
 * picker tile; at the limit, every position is an image. Tapping an image's close icon passes its
 * item to the ImageRemoveClickListener, and setData replaces the list and redraws the whole grid.
 */
package com.weldemex.kuozhi.ui.study.thread.post;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.selector.MultiSelectorItem;

import java.util.List;

import utils.GlideApp;

public class MultiSelectorGridAdapter extends RecyclerView.Adapter<ThreadPostActivity.GridImageHolder> {

    private Context mContext;
    private List<MultiSelectorItem> mItems;
    private int mMaxImageCount;
    private int mItemHeight;
    private ImageRemoveClickListener mImageRemoveClickListener;

    public MultiSelectorGridAdapter(Context context, List<MultiSelectorItem> items, int maxImageCount, int height) {
        mContext = context;
        mItems = items;
        mMaxImageCount = maxImageCount;
        mItemHeight = height;
    }

    public void setData(List<MultiSelectorItem> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public void setImageRemoveClickListener(ImageRemoveClickListener imageRemoveClickListener) {
        mImageRemoveClickListener = imageRemoveClickListener;
    }

    @NonNull
    @Override
    public ThreadPostActivity.GridImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each cell gets the fixed height given to the constructor, passed on through the holder.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_selector_grid, null);
        return new ThreadPostActivity.GridImageHolder(itemView, mItemHeight);
    }

    @Override
    public void onBindViewHolder(@NonNull ThreadPostActivity.GridImageHolder holder, int position) {
        // Holders are recycled, so each branch sets the visibility of all three views. With a
        // limit of 9 and 9 items, every position shows an image.
        if (mItems.size() == mMaxImageCount) {
            holder.rlSelectMulti.setVisibility(View.GONE);
            holder.ivClose.setVisibility(View.VISIBLE);
            holder.ivSelectedImage.setVisibility(View.VISIBLE);

            MultiSelectorItem imageBean = mItems.get(position);
            GlideApp.with(mContext).load(imageBean.getPath()).into(holder.ivSelectedImage);

            holder.ivClose.setOnClickListener(v->{
                if (mImageRemoveClickListener != null) {
                    mImageRemoveClickListener.onRemove(imageBean);
                }
            });
        } else {
            // Below the limit, for example 3 of 9, positions 0 to 2 show images and position 3 is
            // the picker tile.
            if (position < mItems.size()) {
                //显示图片
                holder.rlSelectMulti.setVisibility(View.GONE);
                holder.ivClose.setVisibility(View.VISIBLE);
                holder.ivSelectedImage.setVisibility(View.VISIBLE);

                MultiSelectorItem imageBean = mItems.get(position);
                GlideApp.with(mContext).load(imageBean.getPath()).into(holder.ivSelectedImage);

                // The listener is read at click time, so a listener set after binding still
                // receives removals. With none set, the tap does nothing.
                holder.ivClose.setOnClickListener(v->{
                    if (mImageRemoveClickListener != null) {
                        mImageRemoveClickListener.onRemove(imageBean);
                    }
                });
            } else {
                //多选按钮
                holder.rlSelectMulti.setVisibility(View.VISIBLE);
                // Hiding the close icon keeps a remove action bound earlier to this recycled
                // holder from being tapped on the picker tile.
                holder.ivClose.setVisibility(View.GONE);
                holder.ivSelectedImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // + 1 是因为多一个多选按钮
        if (mItems.size() == mMaxImageCount) {
            return mMaxImageCount;
        }
        return mItems.size() + 1;
    }

    /**
     * Called with the item whose close icon was tapped; the adapter does not remove the item from
     * its list itself.
     */
    public interface ImageRemoveClickListener {
        void onRemove(MultiSelectorItem item);
    }
}
