package com.weldemex.kuozhi.ui.study.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.task.MyLive;
import com.weldemex.kuozhi.ui.study.adapter.StudyTodayLiveAdapter;
import com.weldemex.kuozhi.ui.study.common.helper.LessonLearnTaskHelper;

import java.util.List;

/**
 * 我的学习顶部的“今日直播”面板：标题加最多两条直播。
 */
public class StudyTodayLiveView extends LinearLayout {
    private StudyTodayLiveAdapter mAdapter;
    private TextView mTvTitle;

    public StudyTodayLiveView(Context context) {
        this(context, null);
    }

    public StudyTodayLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_study_today_live, this, true);
        mTvTitle = findViewById(R.id.tvTodayLiveTitle);
        RecyclerView rvLive = findViewById(R.id.rvTodayLive);
        rvLive.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new StudyTodayLiveAdapter();
        rvLive.setAdapter(mAdapter);
        // the row's button enters the live (or its replay); a disabled 暂无回放 gets no click
        mAdapter.addChildClickViewIds(R.id.tvAction);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> new LessonLearnTaskHelper.Builder((FragmentActivity) context)
                .setCourseMode(LessonLearnTaskHelper.CourseMode.normal)
                .build()
                .toLearnTask(mAdapter.getItem(position).course.id, mAdapter.getItem(position).id));
    }

    public void setData(List<MyLive> lives) {
        mTvTitle.setText(String.format("今日直播（%d）", lives.size()));
        mAdapter.setNewData(lives);
    }
}
