/*
 * Shows a chapter's lessons, each with its title and a status text derived from its cache model,
 * and tracks which cached lessons are picked in edit mode as a set of task ids. The screen
 * supplies the list through setData, switches edit mode, and reacts to item clicks through the
 * listener, for example by calling toggleSelect. Every change rebinds the whole list. A lesson
 * counts as cached, and so selectable, only when it has a task with an m3u8Model.
 */
package com.weldemex.kuozhi.ui.study.download.v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The lessons of the selected chapter on the course cache screen with their cache state; in
 * edit mode cached lessons can be picked for deletion.
 */
public class CourseCacheTaskAdapter extends RecyclerView.Adapter<CourseCacheTaskAdapter.TaskViewHolder> {
    private final Context mContext;
    /**
     * setData stores the caller's list as given, and it may be null, which getItemCount treats as
     * an empty list.
     */
    private List<CourseItemBean> mItems = new ArrayList<>();
    /**
     * Holds task ids rather than positions; setData does not clear it, so ids stay selected across
     * a new list, while setEditMode always empties it.
     */
    private final Set<Integer> mSelectedTaskIds = new HashSet<>();
    private boolean mEditMode;
    private OnItemClickListener mOnItemClickListener;

    public CourseCacheTaskAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<CourseItemBean> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public List<CourseItemBean> getData() {
        return mItems;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
        // Entering or leaving edit mode always starts from an empty selection.
        mSelectedTaskIds.clear();
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    public Set<Integer> getSelectedTaskIds() {
        return mSelectedTaskIds;
    }

    /**
     * Selects every cached lesson shown, or clears the selection when all are selected already.
     */
    public void toggleSelectAll() {
        Set<Integer> cached = new HashSet<>();
        for (CourseItemBean item : mItems) {
            if (item.task != null && item.task.m3u8Model != null) {
                cached.add(item.task.id);
            }
        }
        // An empty set is contained in any set, so with no cached lessons this only clears the
        // selection. Example: with cached {3,5}, a selection of {3} gains 5, while a selection of
        // {3,5,9} is cleared completely.
        if (mSelectedTaskIds.containsAll(cached)) {
            mSelectedTaskIds.clear();
        } else {
            mSelectedTaskIds.addAll(cached);
        }
        notifyDataSetChanged();
    }

    public void toggleSelect(CourseItemBean item) {
        if (item.task == null || item.task.m3u8Model == null) {
            return;
        }
        // remove returns false when the id was absent, so this single call flips the id in or out.
        if (!mSelectedTaskIds.remove(item.task.id)) {
            mSelectedTaskIds.add(item.task.id);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TaskViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_course_cache_task, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TaskViewHolder holder, int position) {
        CourseItemBean item = mItems.get(position);
        holder.tvTitle.setText(item.title);
        holder.tvStatus.setText(getStatus(item));
        // The check mark appears only for cached lessons in edit mode; its text still follows the
        // selection even while hidden.
        boolean selectable = mEditMode && item.task != null && item.task.m3u8Model != null;
        holder.tvSelect.setVisibility(selectable ? View.VISIBLE : View.GONE);
        holder.tvSelect.setText(item.task != null && mSelectedTaskIds.contains(item.task.id)
                ? R.string.font_download_select : R.string.font_download_unselect);
        // The position is read when the click happens, so it follows later moves, while item stays
        // the one captured at bind time.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(item, holder.getAdapterPosition());
            }
        });
    }

    private String getStatus(CourseItemBean item) {
        // Order matters: missing cache support or a missing task wins over any model state, and a
        // task without a model reads as none. Otherwise the text is finished, or downloading
        // followed by counts: downNum 3 and totalNum 10 gives the downloading text plus " 3/10".
        if (!item.supportCache || item.task == null) {
            return mContext.getString(R.string.course_cache_not_support);
        }
        DownloadTaskDbModel model = item.task.m3u8Model;
        if (model == null) {
            return mContext.getString(R.string.course_cache_none);
        }
        if (model.isDownloadFinish()) {
            return mContext.getString(R.string.download_finish);
        }
        return mContext.getString(R.string.downloading) + " " + model.downNum + "/" + model.totalNum;
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    static class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView tvSelect;
        TextView tvTitle;
        TextView tvStatus;

        TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSelect = itemView.findViewById(R.id.tv_cache_task_select);
            tvTitle = itemView.findViewById(R.id.tv_cache_task_title);
            tvStatus = itemView.findViewById(R.id.tv_cache_task_status);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(CourseItemBean item, int position);
    }
}
