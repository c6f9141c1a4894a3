/*
 * Lays the menu entries out in a grid whose column count follows the number of entries, and opens
 * an entry's link through DiscoverLinks when it is tapped.
 */
package com.weldemex.kuozhi.ui.app.find.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
import com.weldemex.kuozhi.ui.app.find.adapter.DiscoverFeatureMenuItemAdapter;

import java.util.List;

/**
 * The discover page's icon menu: up to five entries a row; a tap opens the entry's link.
 */
public class DiscoverFeatureMenuView extends LinearLayout {

    public DiscoverFeatureMenuView(Context context) {
        super(context);
    }

    public DiscoverFeatureMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<DiscoverItemRes.ImageTextMenuBean> menus) {
        RecyclerView recyclerView = findViewById(R.id.rv_discover_items);
        DiscoverFeatureMenuItemAdapter adapter = new DiscoverFeatureMenuItemAdapter(getContext());
        // GridLayoutManager needs at least one column, so an empty or null list gets one. 3
        // entries make one row of 3, and 8 entries make 5 columns in two rows of 5 and 3.
        int columns = menus == null || menus.isEmpty() ? 1 : Math.min(menus.size(), 5);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columns));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        // The entry is read from the adapter by position at tap time, so it follows whatever list
        // setList last gave it.
        adapter.setOnItemClickListener((a, view, position) -> DiscoverLinks.open(getContext(), adapter.getItem(position).link));
        adapter.setList(menus);
    }
}
