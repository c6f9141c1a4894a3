/*
 * RecyclerView adapter that binds each Notify's message and created time into an
 * item_course_notification row, reading from its own list mList. Pages are appended to the end
 * with addNotificationItems, which reports only the inserted range, so rows already on screen are
 * not rebound.
 */
package com.weldemex.kuozhi.ui.message.notification.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.message.im.Notify;

import java.util.ArrayList;
import java.util.List;

/**
 * The notifications, newest first (the list shows them reversed, newest at the bottom): each one's
 * message and time.
 */
public class CourseNotificationAdapter extends RecyclerView.Adapter<CourseNotificationAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Owned by the adapter; getList hands out this live list, so a caller that changes it directly
     * must notify the adapter itself.
     */
    private final List<Notify> mList = new ArrayList<>();

    public CourseNotificationAdapter(Context context) {
        mContext = context;
    }

    public List<Notify> getList() {
        return mList;
    }

    /**
     * Appends an older page.
     */
    public void addNotificationItems(List<Notify> notifies) {
        // The new rows start at the old size; with 10 rows shown and a page of 10 added, positions
        // 10 to 19 are reported as inserted. The page must not be null.
        int start = mList.size();
        mList.addAll(notifies);
        notifyItemRangeInserted(start, notifies.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_course_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Notify notify = mList.get(position);
        holder.content.setText(notify.getMessage());
        holder.time.setText(notify.getCreatedTime());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Keeps the two text views found once per row, so binding does no view lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView content;
        final TextView time;

        ViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.tv_notification_content);
            time = itemView.findViewById(R.id.tv_notification_time);
        }
    }
}
