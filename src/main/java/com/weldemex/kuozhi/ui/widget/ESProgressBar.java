/*
 * A determinate progress bar whose range is fixed at 0 to 100. It uses the horizontal bar style
 * when inflated through the two-argument constructor.
 */
package com.weldemex.kuozhi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar from 0 to 100 (e.g. the learning progress of a course).
 */
public class ESProgressBar extends ProgressBar {

    public ESProgressBar(Context context) {
        this(context, null);
    }

    public ESProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public ESProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(false);
        // With a maximum of 100, progress reads as a percentage: setProgress(37) fills 37% of the
        // bar.
        setMax(100);
    }
}
