/*
 * Supplies the shape bitmap for a BaseImageView subclass: a black rounded rectangle with 10-pixel
 * corner radii that fills the view's current size. The instance getBitmap override reads the
 * view's width and height and hands them to the static builder, which callers can also use
 * directly.
 */
package com.weldemex.kuozhi.ui.widget.circleImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircleImageView extends BaseImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Bitmap getBitmap() {
        // Uses the measured size, so this only works once layout has run; Bitmap.createBitmap
        // throws IllegalArgumentException when either side is zero, as it is before the first
        // layout pass.
        return getBitmap(getWidth(), getHeight());
    }

    public static Bitmap getBitmap(int width, int height) {
        Bitmap output = Bitmap.createBitmap(width,
                height, Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Anti-aliasing smooths the curved corners; the colour matters only as an opaque fill, and
        // everything outside the rectangle stays fully transparent in the ARGB_8888 bitmap.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        RectF rectF = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rectF, 10f, 10f, paint);
        return output;
    }
}
