/*
 * An AppCompatTextView subclass whose constructors only pass through to the parent. It adds no
 * behaviour; what it shows comes from the attributes and text set on it.
 */
package com.weldemex.kuozhi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that shows an icon glyph as its text (back arrows, status marks, menu icons).
 */
public class ESNewIconView extends AppCompatTextView {

    public ESNewIconView(Context context) {
        super(context);
    }

    public ESNewIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ESNewIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
