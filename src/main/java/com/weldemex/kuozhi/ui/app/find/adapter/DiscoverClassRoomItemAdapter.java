/*
 * Fills the shared course card for classroom items: cover, title, a course count line, student
 * count, price, and a click that opens the classroom screen. The discount badge and live marker
 * are always hidden.
 */
package com.weldemex.kuozhi.ui.app.find.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
import com.weldemex.kuozhi.module.Constants;
import com.weldemex.kuozhi.ui.study.classroom.ClassroomActivity;

public class DiscoverClassRoomItemAdapter extends BaseDiscoverCourseClassRoomItemAdapter {

    public DiscoverClassRoomItemAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindView(@NonNull ViewHolder holder, int position, DiscoverItemRes.CourseClassRoom.ItemsBean item) {
        glideRequests.load(item.cover.large).apply(Constants.IMAGE_CLASSROOM_OPTION).into(holder.coverView);
        holder.tvName.setText(item.title);
        // The second line is the format string with courseNum substituted for %s.
        holder.tvPlaneName.setText(String.format("共%s门课程", item.courseNum));
        holder.itemView.setOnClickListener(v -> ClassroomActivity.launch(mContext, item.id));
        setStudentNumView(holder, "" + item.studentNum);
        setPriceView(holder, item);
        holder.discount.setVisibility(View.GONE);
        // INVISIBLE hides the marker while keeping its space in the layout.
        holder.tvLive.setVisibility(View.INVISIBLE);
    }

    private void setPriceView(ViewHolder holder, DiscoverItemRes.CourseClassRoom.ItemsBean data) {
        // Paid classrooms show price2's price and unit text in the secondary colour. A price of
        // zero or less shows the fixed 免费 text in the primary colour with an empty unit.
        if (data.price > 0) {
            holder.priceView.setText(data.price2.getPrice4());
            holder.unitView.setText(data.price2.getUnit2());
            holder.priceView.setTextColor(mContext.getResources().getColor(R.color.secondary_color));
            holder.unitView.setTextColor(mContext.getResources().getColor(R.color.secondary_color));
        } else {
            holder.priceView.setText("免费");
            holder.unitView.setText("");
            holder.priceView.setTextColor(mContext.getResources().getColor(R.color.primary_color));
        }
    }

    private void setStudentNumView(@NonNull ViewHolder holder, String student) {
        // Visibility follows the school's classroom student-count setting, read on every bind.
        if (!mSchoolService.isShowClassroomStudentNum()) {
            holder.studentNumView.setVisibility(View.GONE);
        } else {
            holder.studentNumView.setVisibility(View.VISIBLE);
            holder.studentNumView.setText(student);
        }
    }
}
