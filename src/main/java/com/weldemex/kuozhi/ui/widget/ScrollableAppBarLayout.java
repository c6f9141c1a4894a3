/*
 * An AppBarLayout that only forwards its two constructors, so it behaves exactly like the Material
 * app bar it extends.
 */
package com.weldemex.kuozhi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The collapsing header of a detail page (an AppBarLayout).
 */
public class ScrollableAppBarLayout extends AppBarLayout {

    public ScrollableAppBarLayout(Context context) {
        super(context);
    }

    public ScrollableAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
