/*
 * Binds classroom entries into the shared study-list row layout, showing the cover, title and
 * course count while hiding the llCourse and llLive sections. On each bind it also asks the school
 * service whether the student count badge should appear, so the badge follows that setting row by
 * row.
 */
package com.weldemex.kuozhi.ui.study.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomBean;
import com.weldemex.kuozhi.module.Constants;
import com.weldemex.kuozhi.module.school.service.ISchoolService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StudyClassroomListAdapter extends BaseQuickAdapter<ClassroomBean, BaseViewHolder> implements LoadMoreModule {
    private RequestManager mRequestManager;
    private ISchoolService mSchoolService = new SchoolServiceImpl();

    public StudyClassroomListAdapter(Context context) {
        super(R.layout.item_study_type_list);
        this.mRequestManager = Glide.with(context);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable ClassroomBean item) {
        // Every visibility is set explicitly on each bind because row views are recycled and would
        // otherwise keep a previous row's state; here the course-count line is shown and the other
        // two sections hidden.
        helper.setGone(R.id.llCourse, true);
        helper.setGone(R.id.tvCourseNum, false);
        helper.setGone(R.id.llLive, true);
        mRequestManager
                .load(item.cover.large)
                .apply(Constants.IMAGE_CLASSROOM_OPTION)
                .into((ImageView) helper.getView(R.id.ivCover));
        helper.setText(R.id.tvTitle, item.title);
        helper.setText(R.id.tvCourseNum, String.format("共%d门课程", item.courseNum));
        setStudentNumView(helper, item.studentNum + "");
    }

    /**
     * Hides card_num when the school service turns classroom student counts off, and otherwise
     * shows it with the given text; both branches set visibility so a recycled row cannot keep a
     * stale badge.
     */
    private void setStudentNumView(@NonNull BaseViewHolder helper, String studentNun) {
        if (!mSchoolService.isShowClassroomStudentNum()) {
            helper.setGone(R.id.card_num, true);
        } else {
            helper.setGone(R.id.card_num, false);
            helper.setText(R.id.card_num, studentNun);
        }
    }
}
