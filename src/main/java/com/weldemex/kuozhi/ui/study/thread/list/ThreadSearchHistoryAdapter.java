/*
 * Lists past search keywords, each row with a delete button. Deleting removes the keyword from the
 * displayed list and from the thread service's stored history. When the last entry goes,
 * DeleteListener is told so the screen can react to an empty history. The list passed in or given
 * to refresh is used directly, not copied.
 */
package com.weldemex.kuozhi.ui.study.thread.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.study.thread.service.IThreadService;
import com.weldemex.kuozhi.module.study.thread.service.ThreadServiceImpl;
import com.weldemex.kuozhi.ui.study.thread.list.ThreadListActivity.ThreadSearchHistoryViewHolder;

import java.util.Iterator;
import java.util.List;

public class ThreadSearchHistoryAdapter extends RecyclerView.Adapter<ThreadSearchHistoryViewHolder> {

    private Context mContext;
    private List<String> mList;

    private IThreadService mThreadService = new ThreadServiceImpl();
    private DeleteListener mDeleteListener;

    public ThreadSearchHistoryAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    public void setDeleteListener(DeleteListener listener) {
        mDeleteListener = listener;
    }

    /**
     * Removes only the first matching entry, then deletes the keyword from stored history. The
     * listener fires only once the list is empty.
     */
    public void delete(String keyword) {
        for (Iterator<String> iterator = mList.iterator(); iterator.hasNext(); ) {
            String item = iterator.next();
            if (item.equals(keyword)) {
                iterator.remove();
                break;
            }
        }
        notifyDataSetChanged();
        mThreadService.deleteSearchHistory(keyword);
        if (mList.size() == 0 && mDeleteListener != null) {
            mDeleteListener.onDelete();
        }
    }

    /**
     * Does nothing for a null or empty list. Otherwise it empties the list and wipes all stored
     * histories.
     */
    public void clear() {
        if (mList != null && mList.size() > 0) {
            mList.clear();
            notifyDataSetChanged();
            mThreadService.deleteSearchHistories();
        }
    }

    /**
     * Swaps in the new list without touching stored history.
     */
    public void refresh(List<String> keywords) {
        mList = keywords;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ThreadSearchHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item's root layout params are not taken from the
        // RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_thread_search_history, null);
        return new ThreadSearchHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ThreadSearchHistoryViewHolder holder, int position) {
        String keyword = mList.get(position);
        holder.tvHistoryItemName.setText(keyword);
        // The tag carries the keyword bound to this row right now, so a recycled row deletes its
        // current keyword rather than an older one.
        holder.ivDelete.setTag(keyword);
        holder.ivDelete.setOnClickListener(view -> {
            delete(String.valueOf(view.getTag()));
        });
    }

    public String getItem(int pos) {
        return mList.get(pos);
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    /**
     * Called by delete when the last keyword has been removed.
     */
    interface DeleteListener {

        void onDelete();

    }

}
