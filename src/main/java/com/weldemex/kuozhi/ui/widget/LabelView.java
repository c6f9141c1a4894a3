/*
 * A text view that always centres its text both ways, used as a small tag on a card; it adds
 * nothing beyond that gravity.
 */
package com.weldemex.kuozhi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A small tag label on a card (e.g. a discount "8 折").
 */
public class LabelView extends AppCompatTextView {

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors lead here with null attributes and style 0, so the centring
     * applies however the view is made.
     */
    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
    }
}
