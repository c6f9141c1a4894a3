/*
 * Lists the section's items one per row. A tap passes the item's id to DiscoverLinks.openCourse,
 * so each item's id must be an open course id and the view must sit in a FragmentActivity.
 */
package com.weldemex.kuozhi.ui.app.find.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
import com.weldemex.kuozhi.ui.app.find.adapter.DiscoverOpenCourseItemAdapter;

/**
 * The discover page's open (live) course section: its title and one row per live lesson.
 */
public class DiscoverOpenCourseView extends LinearLayout {

    public DiscoverOpenCourseView(Context context) {
        super(context);
    }

    public DiscoverOpenCourseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(DiscoverItemRes.CourseClassRoom data, int position) {
        ((TextView) findViewById(R.id.tv_discover_title)).setText(data.title);
        RecyclerView recyclerView = findViewById(R.id.rv_discover_items);
        DiscoverOpenCourseItemAdapter adapter = new DiscoverOpenCourseItemAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is off so the outer discover page scrolls these rows along with the
        // rest.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        adapter.setList(data.items);
        // The listener is set after the list, but it reads the item by position only when the row
        // is tapped.
        adapter.setOnItemClickListener((a, view, i) -> DiscoverLinks.openCourse(getContext(), adapter.getItem(i).id));
    }
}
