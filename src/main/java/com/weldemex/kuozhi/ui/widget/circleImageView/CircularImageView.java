/*
 * Changes the shape bitmap from CircleImageView's rounded rectangle to a filled black circle. The
 * instance override resolves to this class's static getBitmap, which hides the parent's static
 * method of the same signature rather than overriding it.
 */
package com.weldemex.kuozhi.ui.widget.circleImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class CircularImageView extends CircleImageView {
    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Bitmap getBitmap() {
        // Calls this class's static method, since the unqualified call binds to the nearest static
        // in scope.
        return getBitmap(getWidth(), getHeight());
    }

    public static Bitmap getBitmap(int width, int height) {
        Bitmap output = Bitmap.createBitmap(width,
                height, Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // Integer division fixes centre and radius from the width alone: for width 101 and height
        // 60, the centre is (50, 30) and the radius is 50, so a view shorter than it is wide gets
        // a circle cut off at the top and bottom.
        canvas.drawCircle(width / 2, height / 2,
                width / 2, paint);
        return output;
    }

}
