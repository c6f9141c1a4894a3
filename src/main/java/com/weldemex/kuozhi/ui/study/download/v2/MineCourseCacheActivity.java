/*
 * Shows the cached courses passed in through the intent in a vertical RecyclerView, sorted by the
 * natural order of CacheCourseBean. toActivity packs the list as a parcelable extra, and onCreate
 * unpacks it, sorts it in place and hands it to the adapter.
 */
package com.weldemex.kuozhi.ui.study.download.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.download.CacheCourseBean;
import com.weldemex.kuozhi.ui.base.clean.ToolbarBaseActivity;
import com.weldemex.kuozhi.ui.study.download.v2.adapter.MineCourseCacheAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Description: 课程缓存列表页面
 */

public class MineCourseCacheActivity extends ToolbarBaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private MineCourseCacheAdapter mAdapter;
    private List<CacheCourseBean> mCacheCourseBeanList;
    /**
     * Extra key shared by toActivity and onCreate.
     */
    public static final String COURSE_LIST = "COURSE_LIST";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_course_cache);

        setToolbarTitle("课程缓存");

        // Must run before the list is set, because mAdapter is created there.
        initRecyclerView();

        // The activity must be started with this extra, for example through toActivity, because
        // the list is sorted without a null check.
        mCacheCourseBeanList = getIntent().getParcelableArrayListExtra(COURSE_LIST);
        // Sorts in place using CacheCourseBean's compareTo, so the adapter receives the sorted
        // list.
        Collections.sort(mCacheCourseBeanList);
        mAdapter.setDataList(mCacheCourseBeanList);

    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new MineCourseCacheAdapter(this);
        recyclerView.setAdapter(mAdapter);

    }

    /**
     * The list must really be an ArrayList, because the cast below throws for other List types.
     * Its elements must be Parcelable to travel in the intent.
     */
    public static void toActivity(Context context,List<CacheCourseBean> cacheCourseBeans) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context should be an Activity.
        Intent intent = new Intent(context, MineCourseCacheActivity.class);
        intent.putParcelableArrayListExtra(COURSE_LIST, (ArrayList<CacheCourseBean>) cacheCourseBeans);
        context.startActivity(intent);
    }
}
