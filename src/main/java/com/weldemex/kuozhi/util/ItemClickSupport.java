/*
 * Turns clicks on a RecyclerView's item views into position callbacks. The constructor stores the
 * instance in the list's view tag and registers a child-attach listener, which gives every
 * attached child the shared click listener. That listener maps the clicked view to its holder's
 * adapter position and forwards it to whatever listener setOnItemClickListener last stored.
 * Because the instance lives in the tag, a second addTo on the same list returns it instead of
 * registering a second attach listener.
 */
package com.weldemex.kuozhi.util;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item clicks for a RecyclerView: ItemClickSupport.addTo(list).setOnItemClickListener(...).
 */
public class ItemClickSupport {

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no listener set, clicks are swallowed, although item views still carry the
            // click listener.
            if (mOnItemClickListener != null) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                int position = holder.getAdapterPosition();
                // NO_POSITION appears while a holder's item is being removed or the adapter change
                // awaits layout, so no stale position reaches the listener.
                if (position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClicked(mRecyclerView, position, v);
                }
            }
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener mAttachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                    // Set on every attach, so views created or recycled after addTo are covered
                    // too.
                    view.setOnClickListener(mOnClickListener);
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                }
            };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.setTag(com.weldemex.kuozhi.R.id.item_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        // The tag key is the app resource id, and it is written in the constructor before anything
        // else, so later lookups find this instance.
        ItemClickSupport support = (ItemClickSupport) view.getTag(com.weldemex.kuozhi.R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(view);
        }
        return support;
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }
}
