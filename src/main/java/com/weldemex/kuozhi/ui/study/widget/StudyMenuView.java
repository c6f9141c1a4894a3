package com.weldemex.kuozhi.ui.study.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.weldemex.kuozhi.R;

/**
 * 我的学习顶部的快捷入口：我的缓存、我的问答。
 */
public class StudyMenuView extends LinearLayout {
    private static final String MINE_CACHE = "com.weldemex.kuozhi.ui.study.download.v2.MineCacheActivity";
    private static final String MINE_QUESTION = "com.weldemex.kuozhi.ui.study.thread.my.MineQuestionActivity";

    public StudyMenuView(Context context) {
        this(context, null);
    }

    public StudyMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_study_menu, this, true);
        findViewById(R.id.tvMenuCache).setOnClickListener(v -> open(MINE_CACHE));
        findViewById(R.id.tvMenuQuestion).setOnClickListener(v -> open(MINE_QUESTION));
    }

    private void open(String activityName) {
        Intent intent = new Intent();
        intent.setClassName(getContext(), activityName);
        if (!(getContext() instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getContext().startActivity(intent);
    }
}
