/*
 * Binds a user's enrolled courses into the shared study-list row, showing the course-set cover and
 * title, the plan title, a learning-progress line and an optional student count badge. Progress
 * text and colour come from comparing learned and published task counts, and badge visibility is
 * read from the school service on every bind. A nested multi-type delegate maps an empty data list
 * to an invisible layout and a non-empty list to the normal row.
 */
package com.weldemex.kuozhi.ui.study.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ColorUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.course.StudyCourse;
import com.weldemex.kuozhi.module.Constants;
import com.weldemex.kuozhi.module.school.service.ISchoolService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import utils.CollectionUtils;

public class StudyCourseListAdapter extends BaseQuickAdapter<StudyCourse, BaseViewHolder> implements LoadMoreModule {
    /**
     * View type ids used by the nested delegate, where each is registered against its own layout.
     */
    public static final int VIEW_TYPE_EMPTY = -1;
    public static final int VIEW_TYPE_NORMAL = 0;
    private RequestManager mRequestManager;
    private ISchoolService mSchoolService = new SchoolServiceImpl();

    public StudyCourseListAdapter(Context context) {
        super(R.layout.item_study_type_list);
        this.mRequestManager = Glide.with(context);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable StudyCourse item) {
        // Visibility is reset on every bind since rows are recycled; course rows show llCourse and
        // hide the course-count line and llLive.
        helper.setGone(R.id.llCourse, false);
        helper.setGone(R.id.tvCourseNum, true);
        helper.setGone(R.id.llLive, true);
        mRequestManager
                .load(item.courseSet.cover.large)
                .apply(Constants.IMAGE_COURSE_OPTION)
                .into((ImageView) helper.getView(R.id.ivCover));
        helper.setText(R.id.tvTitle, item.courseSet.title);
        setProgressStr(item.learnedNum, item.publishedTaskNum, helper.getView(R.id.tvStudyProgress));

        helper.setText(R.id.tvPlaneName, item.title);
        setStudentNumView(helper, item.studentNum + "");
    }

    /**
     * Same rule as the classroom list but driven by the course student-count setting: hidden when
     * it is off, otherwise shown with the given text.
     */
    private void setStudentNumView(@NonNull BaseViewHolder helper, String studentNun) {
        if (!mSchoolService.isShowCourseStudentNum()) {
            helper.setGone(R.id.card_num, true);
        } else {
            helper.setGone(R.id.card_num, false);
            helper.setText(R.id.card_num, studentNun);
        }

    }

    /**
     * Picks one of three texts, checking learned == 0 first: 0 of 0 counts as not started, 10 of
     * 10 as finished, and 3 of 10 renders the 3/10 progress string. The colour is set in every
     * branch so a recycled view never keeps an earlier colour.
     */
    private void setProgressStr(int learned, int publish, TextView tvStudyProgress) {
        String result = "";
        if (learned == 0) {
            tvStudyProgress.setTextColor(ColorUtils.getColor(R.color.secondary_font_color));
            result = "未开始学习";
        } else if (learned == publish) {
            tvStudyProgress.setTextColor(ColorUtils.getColor(R.color.primary_color));
            result = "已学完";
        } else {
            result = String.format("已学到%s/%s课时", learned, publish);
            tvStudyProgress.setTextColor(ColorUtils.getColor(R.color.primary_color));
        }
        tvStudyProgress.setText(result);
    }

    /**
     * Shows an invisible empty item when the list is empty, the normal course item otherwise.
     */
    static final class MyMultiTypeDelegate extends BaseMultiTypeDelegate<StudyCourse> {
        public MyMultiTypeDelegate() {
            addItemType(VIEW_TYPE_EMPTY, R.layout.view_empty_gone);
            addItemType(VIEW_TYPE_NORMAL, R.layout.item_study_type_list);
        }

        @Override
        public int getItemType(@NotNull List<? extends StudyCourse> data, int position) {
            // The type depends only on whether the data list is empty, never on the position.
            if (CollectionUtils.isEmpty(data)) {
                return VIEW_TYPE_EMPTY;
            }
            return VIEW_TYPE_NORMAL;
        }
    }

}
