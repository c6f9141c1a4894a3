/*
 * Abstract base for the thread post list adapter. It holds the context and an initially empty post
 * list that subclasses fill through add, addData and refresh, and it is typed as
 * ThreadDetailActivity.ThreadDetailAudioPlayer. The view-holder methods here are empty defaults
 * (zero items, null holders, no binding) that a working subclass must override.
 */
package com.weldemex.kuozhi.ui.study.thread.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.weldemex.kuozhi.bean.study.thread.CourseThreadPost;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述：课程话题
 */

public abstract class ThreadDetailBaseAdapter<T extends RecyclerView.ViewHolder> extends BaseRecyclerAdapter<T>
        implements ThreadDetailActivity.ThreadDetailAudioPlayer {
    protected Context mContext;
    protected List<CourseThreadPost> mList;

    public ThreadDetailBaseAdapter(Context mContext) {
        this.mContext = mContext;
        mList = new ArrayList<>();
    }

    public abstract void add(CourseThreadPost post);

    public abstract void addData(List<CourseThreadPost> list);

    public abstract void refresh(List<CourseThreadPost> list);

    @Override
    public int getAdapterItemCount() {
        return 0;
    }

    @Override
    public T getViewHolder(View view) {
        return null;
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return null;
    }

    @Override
    public void onBindViewHolder(T holder, int position, boolean isItem) {

    }
}
