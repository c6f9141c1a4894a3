/*
 * Shows the classroom tab of the my-study pager. It supplies its own adapter, loads data through
 * the inherited getMyStudyClassRoom, and opens a tapped classroom through the plugin engine.
 */
package com.weldemex.kuozhi.ui.study;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.weldemex.kuozhi.ui.study.adapter.StudyClassroomListAdapter;
import com.weldemex.kuozhi.util.core.CoreEngine;
import com.weldemex.kuozhi.util.core.lisenter.PluginRunCallback;

/**
 * 我的学习班级列表页
 */
public class StudyClassroomListFragment extends BaseStudyTypeListFragment<StudyClassroomListAdapter> {
    @Override
    protected StudyClassroomListAdapter createAdapter() {
        return new StudyClassroomListAdapter(mContext);
    }

    @Override
    protected void getListData() {
        getMyStudyClassRoom();
    }

    public static StudyClassroomListFragment newInstance(int index) {
        StudyClassroomListFragment fragment = new StudyClassroomListFragment();
        Bundle bundle = new Bundle();
        // The tab position is stored under "index" in the arguments, the same key the other two
        // tab fragments use.
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CoreEngine.create(mContext).runNormalPlugin("ClassroomActivity", mContext, new PluginRunCallback() {

            @Override
            public void setIntentDate(Intent startIntent) {
                // The item is looked up when the plugin builds its start intent, not at click
                // time, and its id travels under the key "Classroom_id".
                startIntent.putExtra("Classroom_id", mAdapter.getItem(position).id);
            }

        });
    }
}
