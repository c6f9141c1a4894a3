/*
 * Chooses both the card adapter and the list layout from the section's own data, then hands the
 * whole CourseClassRoom to the adapter's setData. Classroom and course cards come from two
 * adapters that share BaseDiscoverCourseClassRoomItemAdapter.
 */
package com.weldemex.kuozhi.ui.app.find.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
import com.weldemex.kuozhi.ui.app.find.adapter.BaseDiscoverCourseClassRoomItemAdapter;
import com.weldemex.kuozhi.ui.app.find.adapter.DiscoverClassRoomItemAdapter;
import com.weldemex.kuozhi.ui.app.find.adapter.DiscoverCourseItemAdapter;

/**
 * A course or classroom section of the discover page: its title and its cards, two to a row or one
 * per row when the section's display style is "row".
 */
public class DiscoverCourseClassRoomView extends LinearLayout {

    public DiscoverCourseClassRoomView(Context context) {
        super(context);
    }

    public DiscoverCourseClassRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDiscoveryCardEntity(DiscoverItemRes.CourseClassRoom data, int position) {
        ((TextView) findViewById(R.id.tv_discover_title)).setText(data.title);
        RecyclerView recyclerView = findViewById(R.id.rv_discover_items);
        // Only an exact match with the name of Type.classroom_list picks classroom cards; any
        // other type, null included, shows course cards.
        BaseDiscoverCourseClassRoomItemAdapter adapter = DiscoverItemRes.Type.classroom_list.name().equals(data.type)
                ? new DiscoverClassRoomItemAdapter(getContext())
                : new DiscoverCourseItemAdapter(getContext());
        // "row" gives one card per row; any other style, or none, gives a two-column grid.
        recyclerView.setLayoutManager("row".equals(data.displayStyle)
                ? new LinearLayoutManager(getContext())
                : new GridLayoutManager(getContext(), 2));
        // The list sits inside the scrolling discover page, so nested scrolling is off and the
        // page scrolls as one.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        adapter.setData(data);
    }
}
