/*
 * Sets the section title and hands vip.items to a new DiscoverVipItemAdapter shown in a horizontal
 * RecyclerView. Each setData call replaces the adapter, so the list always reflects the latest
 * data. The views are found by id in the already inflated layout.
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
import com.weldemex.kuozhi.ui.app.find.adapter.DiscoverVipItemAdapter;

/**
 * The discover page's VIP section: its title and one card per VIP level, side by side.
 */
public class DiscoverVipView extends LinearLayout {

    public DiscoverVipView(Context context) {
        super(context);
    }

    public DiscoverVipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(DiscoverItemRes.Vip vip) {
        ((TextView) findViewById(R.id.tv_discover_title)).setText(vip.title);
        RecyclerView recyclerView = findViewById(R.id.rv_discover_items);
        DiscoverVipItemAdapter adapter = new DiscoverVipItemAdapter(getContext());
        // Cards scroll sideways in the order of vip.items.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setData(vip.items);
    }
}
