/*
 * Draws the content description as a single white line over whatever the image view draws. The
 * description is read on every draw rather than stored.
 */
package com.weldemex.kuozhi.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button that shows its word: the content description, in white, centred over the image.
 * It stays an ImageView, so it comes and goes, and is found and clicked, as the image did.
 */
public class WordImageView extends AppCompatImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 12 sp converted to pixels, e.g. 36 px at a scaled density of 3.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getContentDescription() != null) {
            // Baseline centring relies on ascent being negative: height 100, ascent -11 and
            // descent 3 give (100 + 11 - 3) / 2 = 54.
            canvas.drawText(getContentDescription().toString(), getWidth() / 2f,
                    (getHeight() - mPaint.ascent() - mPaint.descent()) / 2f, mPaint);
        }
    }
}
