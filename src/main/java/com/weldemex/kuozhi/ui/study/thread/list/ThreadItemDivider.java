/*
 * Draws the standard RecyclerView dividers, but the item at adapter position 0 reserves no divider
 * space.
 */
package com.weldemex.kuozhi.ui.study.thread.list;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

public class ThreadItemDivider extends DividerItemDecoration {
    public ThreadItemDivider(Context context, int orientation) {
        super(context, orientation);

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The super call sets the divider size for every item, and this branch then zeroes it for
        // the first row only.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.set(0, 0, 0, 0);
        }
    }
}
