/*
 * Declaration order fixes the tab order and the ordinals CourseProjectActivity relies on, with
 * TASKS being 1. Each constant pairs a tab title with a fragment class name.
 */
package com.weldemex.kuozhi.ui.study.course;

import com.weldemex.kuozhi.ui.study.course.info.CourseProjectInfoFragment;
import com.weldemex.kuozhi.ui.study.course.review.CourseProjectReviewFragment;
import com.weldemex.kuozhi.ui.study.task.catalog.CourseTasksGammaFragment;

/**
 * 课程页的三个模块：简介、目录、评价。加入学习后只保留目录（见
 * CourseProjectViewPagerAdapter.initJoinCourseDataSetChanged，按下标 2、0 移除）。
 */
public enum CourseProjectEnum {
    /**
     * Class names come from Class.getName, so renaming a fragment class keeps them valid.
     */
    INFO("简介", CourseProjectInfoFragment.class.getName()),
    TASKS("目录", CourseTasksGammaFragment.class.getName()),
    RATE("评价", CourseProjectReviewFragment.class.getName());

    private final CharSequence mTitle;
    private final String mModuleName;

    CourseProjectEnum(CharSequence title, String moduleName) {
        mTitle = title;
        mModuleName = moduleName;
    }

    /**
     * Fully qualified name of the fragment class for Fragment.instantiate.
     */
    public String getModuleName() {
        return mModuleName;
    }

    public CharSequence getModuleTitle() {
        return mTitle;
    }
}
