/*
 * Renders the list of chapter and unit header rows and keeps track of one selected row. The
 * constructor reads the custom chapter and unit labels once from the course_setting preferences,
 * and onBindViewHolder formats them into each header. Callers fill the list with setData or
 * addItem and move the highlight with setSelectItem, which rebinds every row so that both the old
 * and the new selection are recolored. Each row's tag holds its adapter position, so onClick can
 * pass that position to the registered listener. getContent builds the colored summary of cached
 * and uncached lessons shown under each header.
 */
package com.weldemex.kuozhi.ui.study.download.v2.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.bean.study.task.CourseItemType;

import java.util.ArrayList;
import java.util.List;

import utils.SharedPreferencesUtils;

public class CourseCacheHeaderAdapter extends RecyclerView.Adapter<CourseCacheHeaderAdapter.mViewHolder>
        implements View.OnClickListener {

    private Context mContext;
    private String mUnitCustomName;
    private String mChapterCustomName;
    private OnItemClickListener mOnItemClickListener;
    /**
     * setData replaces this reference with the caller's list without copying it, so later changes
     * the caller makes to that list show up here after the next notify.
     */
    private List<CourseItemBean> mCourseItems = new ArrayList<>();
    /**
     * Index into mCourseItems of the highlighted row. It starts at 0, so the first row is
     * highlighted until setSelectItem is called.
     */
    private int selectPosition = 0;

    public CourseCacheHeaderAdapter(Context mContext) {

        this.mContext = mContext;
        // Both labels are read only here, so a label changed later in preferences is not picked up
        // until a new adapter is created.
        this.mUnitCustomName = SharedPreferencesUtils.getInstance(mContext).
                open("course_setting").getString("part_name_key");
        this.mChapterCustomName = SharedPreferencesUtils.getInstance(mContext).
                open("course_setting").getString("chapter_name_key");
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void clearAllItem() {
        // No notify is issued, so the view keeps showing the old rows until a later addItem,
        // setData or setSelectItem call triggers a rebind.
        mCourseItems.clear();
    }

    public void addItem(CourseItemBean courseItemBean) {
        mCourseItems.add(courseItemBean);
        notifyDataSetChanged();
    }

    public void setData(List<CourseItemBean> mData) {
        this.mCourseItems = mData;
        notifyDataSetChanged();
    }

    public List<CourseItemBean> getData() {
        return mCourseItems;
    }

    /**
     * Linear scan that returns the index of the first item whose number matches, or -1 when none
     * does, including when the list is empty.
     */
    public int getPositionByNumber(int number) {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).number == number) {
                return i;
            }
        }
        return -1;
    }

    public void setSelectItem(int selectPosition) {
        this.selectPosition = selectPosition;
        // A full rebind is needed because the previously selected row must also lose its highlight
        // colors.
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    @NonNull
    @Override
    public mViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View viewItem = LayoutInflater.from(mContext).inflate(R.layout.item_course_cache_header, viewGroup, false);
        // Every row shares this adapter as its click listener, and the clicked row is identified
        // from the view tag set in onBindViewHolder.
        viewItem.setOnClickListener(this);
        return new mViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(@NonNull mViewHolder mViewHolder, int i) {

        // The tag is reset on each bind, so a recycled view reports its current position rather
        // than the one it was first created for.
        mViewHolder.itemView.setTag(i);

        CourseItemBean bean = mCourseItems.get(i);
        // A chapter or unit whose isExist is 0 shows the placeholder view and the fixed "no
        // chapter" text instead of a formatted header.
        if ((CourseItemType.CHAPTER.toString().equals(bean.type) ||
                CourseItemType.UNIT.toString().equals(bean.type)) && bean.isExist == 0) {
            mViewHolder.esivNoChapter.setVisibility(View.VISIBLE);
            mViewHolder.tvHeader.setText("无章节");
        } else {
            mViewHolder.esivNoChapter.setVisibility(View.GONE);
            if (CourseItemType.CHAPTER.toString().equals(bean.type)) {
                // The format arguments are number, custom label and title. Any type other than
                // chapter falls through to the unit format string.
                mViewHolder.tvHeader.setText(String.format(mContext.getString(R.string.course_project_chapter), bean.number, mChapterCustomName, bean.title));
            } else {
                mViewHolder.tvHeader.setText(String.format(mContext.getString(R.string.course_project_unit), bean.number, mUnitCustomName, bean.title));
            }
        }

        mViewHolder.tvContent.setText(getContent(bean, i));

        // The selected row gets its own title color, placeholder color and background. Its content
        // text color comes from the spans built in getContent.
        if (i == selectPosition) {
            mViewHolder.tvHeader.setTextColor(mContext.getResources().getColor(R.color.course_task_header_title_selected));
            mViewHolder.esivNoChapter.setTextColor(mContext.getResources().getColor(R.color.course_task_header_content_selected));
            mViewHolder.llHeader.setBackgroundResource(R.color.course_task_list_header_bg_selected);
        } else {
            mViewHolder.tvHeader.setTextColor(mContext.getResources().getColor(R.color.course_task_header_title));
            mViewHolder.tvContent.setTextColor(mContext.getResources().getColor(R.color.course_task_header_content));
            mViewHolder.esivNoChapter.setTextColor(mContext.getResources().getColor(R.color.course_task_header_content));
            mViewHolder.llHeader.setBackgroundResource(R.color.course_task_list_header_bg);
        }
    }

    @Override
    public int getItemCount() {
        return mCourseItems == null ? 0 : mCourseItems.size();
    }

    @Override
    public void onClick(View v) {

        if (mOnItemClickListener != null) {
            // The tag is always an Integer position set during binding, so this unboxing cast
            // matches what onBindViewHolder stores.
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    class mViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llHeader;
        TextView tvHeader;
        TextView tvContent;
        TextView esivNoChapter;

        mViewHolder(@NonNull View itemView) {
            super(itemView);
            llHeader = itemView.findViewById(R.id.ll_course_task_header);
            tvHeader = itemView.findViewById(R.id.tv_header);
            tvContent = itemView.findViewById(R.id.tv_content);
            esivNoChapter = itemView.findViewById(R.id.esiv_no_chapter);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Returns "uncached(n) cached(m)" text with each part colored by a span. The color depends on
     * whether row i is the selected one. When the item has no cacheable lessons, it returns the
     * fixed "no cacheable lessons" text instead.
     */
    public SpannableStringBuilder getContent(CourseItemBean bean, int i) {

        int convertColor = mContext.getResources().getColor(R.color.course_task_header_content);

        if (bean.cacheNum > 0) {

            // Example: cacheNum 5 and cachedNum 2 give "未缓存(3) 已缓存(2)". The first part is 6
            // characters, the separating space is at index 6, and the total length is 13.
            int noCachedLessonNum = bean.cacheNum - bean.cachedNum;
            int cachedLessonNum = bean.cachedNum;
            StringBuilder contentText = new StringBuilder();
            String noCachePart = "";
            String cachePart = "";

            if (noCachedLessonNum > 0) {
                noCachePart = String.format("未缓存(%d)", noCachedLessonNum);
                contentText.append(noCachePart);
            }
            // The space is added only when both parts are present, so a single part never gets a
            // stray leading or trailing space.
            if (noCachedLessonNum > 0 && cachedLessonNum > 0) {
                contentText.append(" ");
            }
            if (cachedLessonNum > 0) {
                cachePart = String.format("已缓存(%d)", cachedLessonNum);
                contentText.append(cachePart);
            }

            SpannableStringBuilder result = new SpannableStringBuilder(contentText.toString());

            int convertColorSelected = mContext.getResources().getColor(R.color.course_task_header_content_selected);
            int convertColorSelected2 = mContext.getResources().getColor(R.color.course_task_header_title_selected2);
            //选中 item 的未缓存文字颜色比较特殊
            if (noCachedLessonNum > 0) {
                // On the selected row, the uncached count uses the separate title_selected2 color
                // rather than content_selected.
                result.setSpan(new ForegroundColorSpan(i != selectPosition ? convertColor : convertColorSelected2), 0, noCachePart.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (cachedLessonNum > 0) {
                // This span starts where the uncached part ends, so it also covers the separating
                // space. In the example it runs from 6 to 13.
                result.setSpan(new ForegroundColorSpan(i != selectPosition ? convertColor : convertColorSelected), noCachePart.length(), contentText.toString().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return result;
        } else {
            SpannableStringBuilder result = new SpannableStringBuilder("无可缓存课时");
            // The end index 6 is the full length of the six-character text, so the whole message
            // is colored.
            result.setSpan(new ForegroundColorSpan(convertColor), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            return result;
        }
    }
}
