/*
 * Fills a static layout once in onViewCreated, using the CourseProject stored in its arguments
 * under COURSE_PROJECT, the same key getBundleKey reports; with no project there, the views keep
 * their layout defaults. getPriceType chooses one of three price displays, and the title and
 * summary fall back to the course set when the plan lacks them.
 */
package com.weldemex.kuozhi.ui.study.course.info;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.Teacher;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.ui.study.course.CourseProjectFragmentListener;

import java.util.Locale;

/**
 * 课程简介：标题、价格（免费 / 优惠 / 原价）、学员数、简介与教师。
 */
public class CourseProjectInfoFragment extends Fragment implements CourseProjectFragmentListener {
    public static final String COURSE_PROJECT = "course_project";

    @Override
    public String getBundleKey() {
        return COURSE_PROJECT;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_project_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CourseProject project = (CourseProject) requireArguments().getSerializable(COURSE_PROJECT);
        if (project == null) {
            return;
        }
        // A nested course set supplies the title; without one, the flat courseSetTitle field is
        // used.
        String setTitle = project.courseSet != null ? project.courseSet.title : project.courseSetTitle;
        ((TextView) view.findViewById(R.id.tv_info_title)).setText(setTitle);
        ((TextView) view.findViewById(R.id.tv_info_plan)).setText(project.title);
        TextView tvPrice = view.findViewById(R.id.tv_info_price);
        TextView tvOriginPrice = view.findViewById(R.id.tv_info_origin_price);
        // Example: a price of 80 with originPrice 100 is SALE and shows "¥80.00" next to a
        // struck-through "¥100.00"; a price of 100 with originPrice 100 is ORIGINAL and hides the
        // second line.
        switch (getPriceType(project)) {
            case CourseProjectPrice.FREE:
                tvPrice.setText("免费");
                tvOriginPrice.setVisibility(View.GONE);
                break;
            case CourseProjectPrice.SALE:
                tvPrice.setText(String.format(Locale.US, "¥%.2f", project.price));
                tvOriginPrice.setVisibility(View.VISIBLE);
                tvOriginPrice.setText(String.format(Locale.US, "¥%.2f", project.originPrice));
                // The strike-through flag is OR-ed onto the existing paint flags, so the other
                // flags stay set.
                tvOriginPrice.setPaintFlags(tvOriginPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                break;
            default:
                tvPrice.setText(String.format(Locale.US, "¥%.2f", project.price));
                tvOriginPrice.setVisibility(View.GONE);
                break;
        }
        ((TextView) view.findViewById(R.id.tv_info_student_num)).setText(String.format(Locale.US, "%d人在学", project.studentNum));
        String summary = project.summary;
        // A null or empty plan summary falls back to the course set's summary when a course set
        // exists; otherwise the null or empty value is shown.
        if ((summary == null || summary.isEmpty()) && project.courseSet != null) {
            summary = project.courseSet.summary;
        }
        ((TextView) view.findViewById(R.id.tv_info_summary)).setText(summary);
        // Teacher nicknames are joined with "、" and given a prefix; two teachers A and B give
        // "教师：A、B", and no teachers give empty text.
        StringBuilder teachers = new StringBuilder();
        if (project.teachers != null) {
            for (Teacher teacher : project.teachers) {
                if (teachers.length() > 0) {
                    teachers.append("、");
                }
                teachers.append(teacher.nickname);
            }
        }
        ((TextView) view.findViewById(R.id.tv_info_teachers)).setText(teachers.length() > 0 ? "教师：" + teachers : "");
    }

    @CourseProjectPrice
    static int getPriceType(CourseProject project) {
        // Free wins over everything: an isFree of "1" or a price of 0 or below is FREE even when
        // originPrice is higher, matching CourseProjectActivity.isFree.
        if ("1".equals(project.isFree) || project.price <= 0) {
            return CourseProjectPrice.FREE;
        }
        // Only an originPrice strictly above the price counts as a sale.
        if (project.originPrice > project.price) {
            return CourseProjectPrice.SALE;
        }
        return CourseProjectPrice.ORIGINAL;
    }
}
