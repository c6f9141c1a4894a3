/*
 * A clickable LinearLayout (horizontal by default) raised by a fixed elevation.
 */
package com.weldemex.kuozhi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A horizontal clickable container that lifts its content with a shadow (elevation).
 */
public class ESShadowLayout extends LinearLayout {

    public ESShadowLayout(Context context) {
        this(context, null);
    }

    public ESShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ESShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        // The 4dp elevation is converted to pixels: at density 2.0 it becomes 8px.
        setElevation(4 * getResources().getDisplayMetrics().density);
    }
}
