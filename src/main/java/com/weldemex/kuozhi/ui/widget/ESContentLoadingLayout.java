/*
 * A FrameLayout that creates its own centred, indeterminate spinner in its constructor, so a
 * layout can use it without declaring any children.
 */
package com.weldemex.kuozhi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A layer with a centred spinner, shown over a page while its content loads.
 */
public class ESContentLoadingLayout extends FrameLayout {

    public ESContentLoadingLayout(Context context) {
        this(context, null);
    }

    public ESContentLoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ESContentLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Being clickable, it consumes taps, so views beneath it can't be pressed while it covers
        // them.
        setClickable(true);
    }
}
