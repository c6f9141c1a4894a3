/*
 * A placeholder panel with one centred line of text in the font_999999 colour, switching between
 * two modes. The default, set at construction, is the empty-course message, which ignores taps.
 * The other is the not-logged-in message: a tap anywhere on the panel asks CoreEngine to run the
 * plugin named LoginActivity.
 */
package com.weldemex.kuozhi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.util.core.CoreEngine;

/**
 * The state shown in place of a list: "not logged in" (a tap opens login) or "no courses yet".
 */
public class StatusView extends FrameLayout {

    private TextView mTextView;

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(ContextCompat.getColor(context, R.color.font_999999));
        mTextView.setTextSize(14);
        // The text spans the width and is vertically centred in the frame.
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setEmptyCourseView();
    }

    public void setNoLoginView() {
        mTextView.setText(R.string.status_no_login);
        // Setting a listener also makes the panel clickable.
        setOnClickListener(v -> CoreEngine.create(getContext()).runNormalPlugin("LoginActivity", getContext(), null));
    }

    public void setEmptyCourseView() {
        mTextView.setText(R.string.status_empty_course);
        setOnClickListener(null);
        // A null listener does not clear clickability by itself, so this is reset explicitly.
        // Otherwise the panel would keep taking taps after leaving login mode.
        setClickable(false);
    }

    public void showView(boolean show) {
        // GONE rather than INVISIBLE, so a hidden panel takes no space.
        setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
