/*
 * An offset-only decoration: it draws nothing and only pushes items apart in getItemOffsets,
 * reading its two flags each time offsets are computed. With space 16 and both flags on, the first
 * item gets 16 px above it. Every item gets 16 px below and 16 px on its left and right.
 */
package com.weldemex.kuozhi.ui.widget.recycler.easyrecycler.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Blank space between the items of a vertical list; optionally also before the first item
 * (paddingStart) and around the sides (paddingEdgeSide).
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;
    private boolean mPaddingEdgeSide = true;
    private boolean mPaddingStart = true;

    public SpaceDecoration(int space) {
        mSpace = space;
    }

    public void setPaddingEdgeSide(boolean paddingEdgeSide) {
        mPaddingEdgeSide = paddingEdgeSide;
    }

    public void setPaddingStart(boolean paddingStart) {
        mPaddingStart = paddingStart;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed may have no adapter position, and then gets no offsets at all.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Only the first adapter item gets a top gap; between items, the bottom gap alone gives
        // one space, not two.
        if (position == 0 && mPaddingStart) {
            outRect.top = mSpace;
        }
        outRect.bottom = mSpace;
        if (mPaddingEdgeSide) {
            outRect.left = mSpace;
            outRect.right = mSpace;
        }
    }
}
