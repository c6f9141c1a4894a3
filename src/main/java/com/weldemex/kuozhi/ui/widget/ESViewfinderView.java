/*
 * An overlay drawn above the camera preview. On each draw it asks the CameraManager for the
 * framing rectangle, dims the four regions around it, draws L-shaped corner marks and plots recent
 * candidate points. Those points are scaled from preview coordinates to view coordinates. Nothing
 * is drawn until setCameraManager has been called. Points can be added from any thread, which is
 * why the list is locked and the redraw is posted.
 */
package com.weldemex.kuozhi.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.weldemex.kuozhi.util.qr.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The scanner's overlay: darkens everything outside the framing rectangle, draws the frame's
 * corners and the candidate points the decoder reports while it looks for a code.
 */
public class ESViewfinderView extends View {

    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xFF03C777;
    private static final int POINT_COLOR = 0xC0FFBD21;
    /**
     * Only the newest 20 points are kept; the 21st add drops the oldest.
     */
    private static final int MAX_POINTS = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Every read and write synchronizes on the list itself: adding in addPossibleResultPoint and
     * iterating in onDraw.
     */
    private final List<ResultPoint> possibleResultPoints = new ArrayList<>();
    private CameraManager cameraManager;

    public ESViewfinderView(Context context) {
        super(context);
    }

    public ESViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void drawViewfinder() {
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (possibleResultPoints) {
            possibleResultPoints.add(point);
            if (possibleResultPoints.size() > MAX_POINTS) {
                possibleResultPoints.remove(0);
            }
        }
        // postInvalidate works from any thread, so callers off the UI thread can add points.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a camera manager or a framing rectangle nothing is drawn, and the preview shows
        // undimmed.
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // The four bands cover the areas above, left of, right of and below the frame. The +1
        // treats the frame's right and bottom edges as inside it. A frame of (100,200)-(500,600)
        // on a 720x1280 view gives a top band at y 0 to 200, side strips at x 0 to 100 and 501 to
        // 720 for y 200 to 601, and a bottom band from y 601 to 1280.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        // Each corner mark is two rectangles, one horizontal and one vertical, a tenth of the
        // frame width long and 6px thick. A 400px-wide frame gives 40px marks.
        int corner = frame.width() / 10;
        int thick = 6;
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + corner, paint);
        canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + corner, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + corner, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - corner, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - corner, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - corner, frame.right, frame.bottom, paint);

        paint.setColor(POINT_COLOR);
        Rect preview = cameraManager.getFramingRectInPreview();
        if (preview != null && preview.width() > 0 && preview.height() > 0) {
            // Points come in preview coordinates and are scaled to the frame. With a 400px frame
            // and a 200px preview, scaleX is 2, so a point at x = 50 is drawn at 100 + 100 = 200.
            // A preview with zero size is skipped, which avoids dividing by zero.
            float scaleX = frame.width() / (float) preview.width();
            float scaleY = frame.height() / (float) preview.height();
            synchronized (possibleResultPoints) {
                for (ResultPoint point : possibleResultPoints) {
                    canvas.drawCircle(frame.left + point.getX() * scaleX, frame.top + point.getY() * scaleY, 6.0f, paint);
                }
            }
        }
        // The shared paint is left transparent; the next draw sets its own colours before using
        // it.
        paint.setColor(Color.TRANSPARENT);
    }
}
