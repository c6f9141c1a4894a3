/*
 * Clips an ImageView to a shape supplied by the subclass as a mask bitmap. The mask is cached and
 * rebuilt only after a size change or recycling. Each draw renders the image into an offscreen
 * layer, then draws the mask over it with DST_IN. That keeps image pixels only where the mask has
 * alpha.
 */
package com.weldemex.kuozhi.ui.widget.circleImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView drawn through a mask: the picture shows only where the subclass's getBitmap()
 * (a bitmap of the view's size) is opaque.
 */
public abstract class BaseImageView extends AppCompatImageView {

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * Cached mask; null means it must be rebuilt on the next draw.
     */
    private Bitmap mMask;

    public BaseImageView(Context context) {
        super(context);
        init();
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * The mask, as big as the view.
     */
    public abstract Bitmap getBitmap();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The old mask no longer matches the new size, so it is dropped and rebuilt lazily in
        // onDraw.
        mMask = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before layout the mask would be zero-sized, so nothing is drawn until the view has a
        // real size.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        if (mMask == null || mMask.isRecycled()) {
            mMask = getBitmap();
        }
        // The layer confines DST_IN to this view's own pixels. Without it the mask would also cut
        // whatever is already drawn beneath the view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        canvas.drawBitmap(mMask, 0, 0, mMaskPaint);
        canvas.restoreToCount(layer);
    }
}
