/*
 * Fills each open-course row from an item: its cover image, title and hit count, the lesson's live
 * time, and a status label. The status is chosen by comparing the device clock with the lesson's
 * start and end times. One Glide request manager, made in the constructor, is reused for every
 * bind.
 */
package com.weldemex.kuozhi.ui.app.find.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.module.Constants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import utils.TimeUtils;

public class DiscoverOpenCourseItemAdapter extends BaseQuickAdapter<DiscoverItemRes.CourseClassRoom.ItemsBean, BaseViewHolder> {

    /**
     * Tied to the constructor's context, so image loads follow that context's lifecycle.
     */
    private RequestManager requestManager;

    public DiscoverOpenCourseItemAdapter(Context context) {
        super(R.layout.item_discover_open_course_item);
        requestManager = Glide.with(context);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable DiscoverItemRes.CourseClassRoom.ItemsBean item) {
        requestManager.load(item.largePicture)
                .apply(Constants.IMAGE_COURSE_OPTION)
                .into((ImageView) helper.getView(R.id.card_cover));
        helper.setText(R.id.card_title, item.getLessonTitle());
        helper.setText(R.id.card_num, item.hitNum);

        CourseTaskBean lesson = item.lesson;
        // The lesson times are multiplied by 1000 so they share units with
        // System.currentTimeMillis(); for example, 1700000000 becomes 1700000000000. The long
        // literal makes the product long arithmetic.
        long start = lesson.startTime * 1000L;
        long end = lesson.endTime * 1000L;
        String liveTime = TimeUtils.getLiveTime(start);
        helper.setText(R.id.tvLiveTime, liveTime);


        long currentTimeMillis = System.currentTimeMillis();
        TextView tvLiveStatus = helper.getView(R.id.tvLiveStatus);
        // There are three cases: before the start shows "starting soon" and hides the live icon;
        // from the start up to but not including the end shows "live now" with the icon visible;
        // at or after the end shows a replay label.
        if (currentTimeMillis < start) {
            tvLiveStatus.setText("即将开始");
            tvLiveStatus.setTextColor(ColorUtils.getColor(R.color.main_color));
            helper.setGone(R.id.icLiveStatus, true);

        } else if (currentTimeMillis < end) {
            tvLiveStatus.setText("正在直播");
            tvLiveStatus.setTextColor(ColorUtils.getColor(R.color.status_warning));
            helper.setGone(R.id.icLiveStatus, false);
        } else {
            // Only the replay status "ungenerated" gives "no replay yet". Any other value gives
            // "watch replay", and because equals is called on the literal, a null status does too.
            tvLiveStatus.setText("ungenerated".equals(lesson.getReplayStatus())?"暂无回放":"观看回放");
            tvLiveStatus.setTextColor(ColorUtils.getColor(R.color.font_999999));
            helper.setGone(R.id.icLiveStatus, true);
        }
    }

}
