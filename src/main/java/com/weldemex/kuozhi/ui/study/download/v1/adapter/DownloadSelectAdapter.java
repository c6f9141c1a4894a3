/*
 * Expandable list adapter for picking lessons to download. Each group row shows a title, and its
 * children come from the child list at the same index. A child row shows either a unit heading or
 * a lesson with its download state. That state comes from each lesson's m3u8ModelOld, which
 * updateDownloadStatus replaces by lesson id before refreshing; selection and lock flags set the
 * selector icon. Rows are recycled through GroupPanel and ChildPanel holders kept in view tags.
 */
package com.weldemex.kuozhi.ui.study.download.v1.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.download.M3U8DbModel;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;

import java.util.List;

public class DownloadSelectAdapter extends BaseExpandableListAdapter {

    private List<LessonItemBean> mGroupItems;
    /**
     * Parallel to mGroupItems: the children of group i are at index i, and getChildrenCount
     * depends on each group index having an entry here.
     */
    private List<List<LessonItemBean>> mChildItems;
    private Context mContext;

    public DownloadSelectAdapter(Context context,
            List<LessonItemBean> groupItems,
            List<List<LessonItemBean>> childItems) {
        mGroupItems = groupItems;
        mChildItems = childItems;
        this.mContext = context;
    }

    /**
     * Updates every child with the given id, in all groups, and leaves the others alone. A null
     * model sends the row back to the selectable state. notifyDataSetChanged runs even when no id
     * matches.
     */
    public void updateDownloadStatus(int lesssonId, M3U8DbModel m3U8DbModel) {
        for (List<LessonItemBean> lessonItemBeans : mChildItems) {
            for (LessonItemBean itemBean : lessonItemBeans) {
                if (itemBean.id == lesssonId) {
                    itemBean.m3u8ModelOld = m3U8DbModel;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mGroupItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mChildItems.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupItems.get(groupPosition);
    }

    @Override
    public LessonItemBean getChild(int groupPosition, int childPosition) {
        return mChildItems.get(groupPosition).get(childPosition);
    }

    /**
     * Ids are only positions and hasStableIds is false, so the list does not track items by id
     * across data changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        GroupPanel groupPanel;
        // Inflates only when no recycled view is given and keeps the holder in the tag, so
        // findViewById is not repeated while scrolling.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course_group, null);
            groupPanel = new GroupPanel(convertView);
            convertView.setTag(groupPanel);
        } else {
            groupPanel = (GroupPanel) convertView.getTag();
        }
        LessonItemBean item = this.mGroupItems.get(groupPosition);
        groupPanel.tvGroupTitle.setText(item.title);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        ChildPanel childPanel;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lesson_child, null);
            childPanel = new ChildPanel(convertView);
            convertView.setTag(childPanel);
        } else {
            childPanel = (ChildPanel) convertView.getTag();
        }
        LessonItemBean item = this.mChildItems.get(groupPosition).get(childPosition);

        // Only lesson rows show a title and download state. Any other item type is shown as a unit
        // heading, with the lesson block hidden.
        if ("lesson".equals(item.itemType)) {
            childPanel.viewLessonUnitTitle.setVisibility(View.GONE);
            childPanel.viewLessonInfo.setVisibility(View.VISIBLE);
            childPanel.tvLessonTitle.setText(item.title);
            // finish 1 shows finished, 0 shows downloading and -1 shows waiting, and each hides
            // the selector. With no model the selector shows and the label hides.
            if (item.m3u8ModelOld != null && item.m3u8ModelOld.finish == 1) {
                childPanel.ivDownloadSelected.setVisibility(View.GONE);
                childPanel.tvDownloadFinish.setVisibility(View.VISIBLE);
                childPanel.tvDownloadFinish.setText(R.string.download_finish);
            } else if (item.m3u8ModelOld != null && item.m3u8ModelOld.finish == 0) {
                childPanel.ivDownloadSelected.setVisibility(View.GONE);
                childPanel.tvDownloadFinish.setVisibility(View.VISIBLE);
                childPanel.tvDownloadFinish.setText(R.string.downloading);
            } else if (item.m3u8ModelOld != null && item.m3u8ModelOld.finish == -1) {
                childPanel.ivDownloadSelected.setVisibility(View.GONE);
                childPanel.tvDownloadFinish.setVisibility(View.VISIBLE);
                childPanel.tvDownloadFinish.setText(R.string.wait_download);
            } else if (item.m3u8ModelOld == null) {
                childPanel.ivDownloadSelected.setVisibility(View.VISIBLE);
                childPanel.tvDownloadFinish.setVisibility(View.GONE);
            }
            // Text and colour follow isSelected: a selected row gets the select glyph in the
            // primary colour, an unselected one the unselect glyph in the secondary font colour.
            if (item.isSelected) {
                childPanel.ivDownloadSelected.setText(R.string.font_download_select);
                childPanel.ivDownloadSelected.setTextColor(mContext.getResources().getColor(R.color.primary_color));
            } else {
                childPanel.ivDownloadSelected.setText(R.string.font_download_unselect);
                childPanel.ivDownloadSelected.setTextColor(mContext.getResources().getColor(R.color.secondary2_font_color));
            }
            // A lock clears the glyph and shows a lock background. Otherwise an empty drawable is
            // set, so a recycled row does not keep an earlier lock image.
            if (item.lock) {
                childPanel.ivDownloadSelected.setText("");
                childPanel.ivDownloadSelected.setBackgroundResource(R.drawable.lesson_status_lock);
            } else {
                childPanel.ivDownloadSelected.setBackground(new BitmapDrawable());
            }

        } else {
            childPanel.viewLessonUnitTitle.setVisibility(View.VISIBLE);
            childPanel.tvUnitTitle.setText(item.title);
            childPanel.viewLessonInfo.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Every child, unit headings included, is selectable, so clicks on unit rows reach the click
     * handler too.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Holder for a group row's views, looked up once when the row is inflated.
     */
    public static class GroupPanel {

        public TextView tvGroupTitle;
        public ESNewIconView ivIndicator;

        public GroupPanel(View convertView) {
            tvGroupTitle = convertView.findViewById(R.id.tv_group);
            ivIndicator = convertView.findViewById(R.id.iv_indicator);
        }
    }

    /**
     * Holder for a child row. One layout carries both the unit heading block and the lesson block,
     * and getChildView switches which one is visible.
     */
    public static class ChildPanel {

        public TextView tvUnitTitle;
        public TextView tvLessonTitle;
        public TextView tvDownloadFinish;
        public ESNewIconView ivDownloadSelected;
        public View viewLessonInfo;
        public View viewLessonUnitTitle;

        ChildPanel(View convertView) {

            tvUnitTitle = convertView.findViewById(R.id.tv_lesson_chapter);
            tvLessonTitle = convertView.findViewById(R.id.tv_lesson_name);
            tvDownloadFinish = convertView.findViewById(R.id.iv_download_finish);
            ivDownloadSelected = convertView.findViewById(R.id.iv_download_selected);
            viewLessonInfo = convertView.findViewById(R.id.rl_lesson_info);
            viewLessonUnitTitle = convertView.findViewById(R.id.rl_unit_title);
        }
    }
}
