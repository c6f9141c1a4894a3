/*
 * Shows the live tab of the my-study pager, filling a StudyLiveListAdapter through the inherited
 * getMyStudyLiveCourseSet.
 */
package com.weldemex.kuozhi.ui.study;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.weldemex.kuozhi.ui.study.adapter.StudyLiveListAdapter;
import com.weldemex.kuozhi.ui.study.courseset.CourseSetActivity;

/**
 * 我的学习直播列表页
 */
public class StudyLiveListFragment extends BaseStudyTypeListFragment<StudyLiveListAdapter> {
    @Override
    protected StudyLiveListAdapter createAdapter() {
        return new StudyLiveListAdapter(mContext);
    }

    @Override
    protected void getListData() {
        getMyStudyLiveCourseSet();
    }

    public static StudyLiveListFragment newInstance(int index) {
        StudyLiveListFragment fragment = new StudyLiveListFragment();
        Bundle bundle = new Bundle();
        // Same "index" key as the sibling tab fragments.
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Live items open the course-set page by id, not a course project page as the course tab
        // does.
        CourseSetActivity.launch(mContext, mAdapter.getItem(position).id);
    }
}
