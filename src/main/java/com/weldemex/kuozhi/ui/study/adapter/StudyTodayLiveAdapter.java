/*
 * Renders today's live lessons as rows with course and lesson titles, a start time, a status
 * label, an action button and an optional classroom line. The item count is capped at two, so only
 * the first two entries of the data appear. Each row's state comes from comparing the current
 * clock with the lesson's start and end times, and a finished lesson's button depends on whether a
 * replay exists.
 */
package com.weldemex.kuozhi.ui.study.adapter;

import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.task.MyLive;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import utils.TimeUtils;

public class StudyTodayLiveAdapter extends BaseQuickAdapter<MyLive, BaseViewHolder> implements LoadMoreModule {
    public StudyTodayLiveAdapter() {
        super(R.layout.item_study_today_live);
    }

    @Override
    protected int getDefItemCount() {
        // Caps the rows shown: 0 or 1 items pass through unchanged, while 5 items give a count of
        // 2.
        return getData().size() <= 2 ? getData().size() : 2;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable MyLive item) {
        MyLive.CourseBean course = item.course;
        helper.setText(R.id.tvCourseName, course.displayedTitle);
        helper.setText(R.id.tvLessonName, item.title);
        // Start and end are converted to milliseconds to compare with System.currentTimeMillis(),
        // while the raw startTime is what gets formatted for display.
        long startTime = TimeUtils.convertMilliSec(item.startTime);
        long endTime = TimeUtils.convertMilliSec(item.endTime);

        long currentTime = System.currentTimeMillis();
        String liveTime = TimeUtils.getStringTime(item.startTime, "HH:mm");
        helper.setText(R.id.tvLiveTime, liveTime);
        TextView tvLiveStatus = helper.getView(R.id.tvLiveStatus);
        TextView tvButton = helper.getView(R.id.tvAction);
        // Before start the lesson is upcoming, before end it is live with the live icon shown and
        // a join button, and anything later is ended; every branch sets text, colours, background
        // and enabled state so recycled rows start clean.
        if (currentTime < startTime) {
            tvLiveStatus.setText("即将开始");
            tvLiveStatus.setTextColor(ColorUtils.getColor(R.color.main_color));
            helper.setGone(R.id.icLiveStatus, true);
            tvButton.setText("即将开始");
            tvButton.setBackgroundResource(R.drawable.bg_study_live_action_no_start);
            tvButton.setTextColor(ColorUtils.getColor(R.color.main_color));
            tvButton.setEnabled(true);
        } else if (currentTime < endTime) {
            tvLiveStatus.setText("正在直播");
            tvLiveStatus.setTextColor(ColorUtils.getColor(R.color.status_warning));
            helper.setGone(R.id.icLiveStatus, false);
            tvButton.setText("进入教室");
            tvButton.setBackgroundResource(R.drawable.bg_study_live_action_join);
            tvButton.setTextColor(ColorUtils.getColor(R.color.white));
            tvButton.setEnabled(true);
        } else {
            tvLiveStatus.setText("已结束");
            tvLiveStatus.setTextColor(ColorUtils.getColor(R.color.font_999999));
            helper.setGone(R.id.icLiveStatus, true);
            // A missing activity or a replay status of ungenerated means no replay, so the button
            // is greyed and disabled; any other status enables a watch-replay button.
            if (item.activity == null || "ungenerated".equals(item.activity.replayStatus)) {
                tvButton.setText("暂无回放");
                tvButton.setBackgroundResource(R.drawable.bg_study_live_action_end);
                tvButton.setTextColor(ColorUtils.getColor(R.color.font_999999));
                tvButton.setEnabled(false);
            } else {
                tvButton.setText("观看回放");
                tvButton.setBackgroundResource(R.drawable.bg_study_live_action_no_start);
                tvButton.setTextColor(ColorUtils.getColor(R.color.main_color));
                tvButton.setEnabled(true);
            }
        }
        MyLive.ClassroomBean classroom = item.classroom;
        // The classroom line appears only when the lesson has a classroom.
        if (classroom != null) {
            helper.setGone(R.id.rlClassroomInfo, false);
            helper.setText(R.id.tvClassroomName, classroom.title);
        } else {
            helper.setGone(R.id.rlClassroomInfo, true);
        }
    }
}
