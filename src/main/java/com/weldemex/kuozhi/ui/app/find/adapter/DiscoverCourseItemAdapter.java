/*
 * Fills the shared course card from an item and its nested courseSet. The set supplies cover,
 * title, price, discount and type. The item supplies the plan title, the student count and the id
 * passed along with the set id when the card is clicked.
 */
package com.weldemex.kuozhi.ui.app.find.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
import com.weldemex.kuozhi.module.Constants;
import com.weldemex.kuozhi.ui.study.courseset.CourseSetActivity;

public class DiscoverCourseItemAdapter extends BaseDiscoverCourseClassRoomItemAdapter {

    public DiscoverCourseItemAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindView(@NonNull ViewHolder holder, int position, DiscoverItemRes.CourseClassRoom.ItemsBean item) {
        DiscoverItemRes.CourseClassRoom.ItemsBean.CourseSetBean courseSet = item.courseSet;
        glideRequests.load(courseSet.cover.large).apply(Constants.IMAGE_COURSE_OPTION).into(holder.coverView);
        holder.tvName.setText(courseSet.title);
        holder.tvPlaneName.setText(item.title);
        // Clicks open the course set with both the set id and this plan's id, with the "learn"
        // string as third argument.
        holder.itemView.setOnClickListener(v -> CourseSetActivity.launch(mContext, courseSet.id, item.id, "learn"));
        setStudentNumView(holder, "" + item.studentNum);
        setPriceView(holder, courseSet);
        setDiscountView(holder, courseSet);
        setLiveView(holder, courseSet);
    }

    private void setLiveView(@NonNull ViewHolder holder, DiscoverItemRes.CourseClassRoom.ItemsBean.CourseSetBean data) {
        // Only type "normal" hides the live marker; any other type, including null, shows it.
        holder.tvLive.setVisibility("normal".equals(data.type) ? View.INVISIBLE : View.VISIBLE);
    }

    private void setDiscountView(@NonNull ViewHolder holder, DiscoverItemRes.CourseClassRoom.ItemsBean.CourseSetBean data) {
        // discount must be a numeric string. A value strictly between 0 and 10 shows the badge,
        // e.g. "8.5" becomes "8.5 折", while "0" or "10" hide it.
        if (Float.parseFloat(data.discount) > 0 && Float.parseFloat(data.discount) < 10) {
            holder.discount.setVisibility(View.VISIBLE);
            holder.discount.setText(data.discount + " 折");
        } else {
            holder.discount.setVisibility(View.GONE);
        }
    }

    private void setStudentNumView(@NonNull ViewHolder holder, String student) {
        // Visibility follows the school's course student-count setting rather than the classroom
        // one.
        if (!mSchoolService.isShowCourseStudentNum()) {
            holder.studentNumView.setVisibility(View.GONE);
        } else {
            holder.studentNumView.setVisibility(View.VISIBLE);
            holder.studentNumView.setText(student);
        }
    }

    private void setPriceView(@NonNull ViewHolder holder, DiscoverItemRes.CourseClassRoom.ItemsBean.CourseSetBean data) {
        // Equal min and max prices mean one price: a positive one shows getPriceWithUnit1 of the
        // minimum, and zero shows the free text. Different prices show getPriceWithUnit2 of the
        // minimum; e.g. plans at 0 and 99 take this branch.
        if (data.minCoursePrice == data.maxCoursePrice) {
            if (data.minCoursePrice > 0) {
                holder.priceView.setText(data.minCoursePrice2.getPriceWithUnit1());
                holder.unitView.setText("");
                holder.priceView.setTextColor(mContext.getResources().getColor(R.color.secondary_color));
                holder.unitView.setTextColor(mContext.getResources().getColor(R.color.secondary_color));
            } else {
                holder.priceView.setText("免费");
                holder.unitView.setText("");
                holder.priceView.setTextColor(mContext.getResources().getColor(R.color.primary_color));
            }
        } else {
            holder.priceView.setText(data.minCoursePrice2.getPriceWithUnit2());
            holder.unitView.setText("");
            holder.priceView.setTextColor(mContext.getResources().getColor(R.color.secondary_color));
            holder.unitView.setTextColor(mContext.getResources().getColor(R.color.secondary_color));
        }
    }

}
