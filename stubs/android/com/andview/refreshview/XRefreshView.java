// Stand-in for com.andview.refreshview.XRefreshView (XRefreshView library, not served): a plain
// vertical container for the list it wraps.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class XRefreshView extends LinearLayout {
    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only stacks its children vertically; XRefreshView adds pull-to-refresh and load-more
        // views, which are absent here.
        setOrientation(VERTICAL);
    }
}
