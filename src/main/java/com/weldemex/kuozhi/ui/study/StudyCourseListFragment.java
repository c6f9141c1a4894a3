/*
 * Shows the course tab of the my-study pager, using a StudyCourseListAdapter and filling it
 * through the inherited getMyStudyCourse.
 */
package com.weldemex.kuozhi.ui.study;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.weldemex.kuozhi.ui.study.adapter.StudyCourseListAdapter;
import com.weldemex.kuozhi.ui.study.course.CourseProjectActivity;

/**
 * 我的学习课程列表页
 */
public class StudyCourseListFragment extends BaseStudyTypeListFragment<StudyCourseListAdapter> {
    @Override
    protected StudyCourseListAdapter createAdapter() {
        return new StudyCourseListAdapter(mContext);
    }

    @Override
    protected void getListData() {
        getMyStudyCourse();
    }

    public static StudyCourseListFragment newInstance(int index) {
        StudyCourseListFragment fragment = new StudyCourseListFragment();
        Bundle bundle = new Bundle();
        // Same "index" argument key as the sibling tab fragments.
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the tapped course's project page with its id and a fixed 0 as the third argument;
        // position indexes the adapter's current items.
        CourseProjectActivity.launch(mContext, mAdapter.getItem(position).id, 0);
    }

}
