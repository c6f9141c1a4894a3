/*
 * Renders a whole-number rating as a row of five star characters in one fixed text colour; the
 * text is rebuilt each time the rating is set.
 */
package com.weldemex.kuozhi.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 评分星星：0-5 颗实心星，其余为空心。
 */
public class ReviewStarView extends TextView {
    private static final int MAX = 5;
    private int mRating;

    public ReviewStarView(Context context) {
        this(context, null);
    }

    public ReviewStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.parseColor("#FFA51F"));
        setRating(0);
    }

    public void setRating(int rating) {
        // Clamped to 0..5, so setRating(7) gives 5 and setRating(-2) gives 0; setRating(3) then
        // builds "★★★☆☆".
        mRating = Math.max(0, Math.min(MAX, rating));
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < MAX; i++) {
            stars.append(i < mRating ? '★' : '☆');
        }
        setText(stars);
    }

    public int getRating() {
        return mRating;
    }
}
