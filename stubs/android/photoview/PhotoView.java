// Stand-in for the app-embedded photoview.PhotoView (a copy of chrisbanes PhotoView, not served):
// an ImageView that reports taps; a tap on the drawable goes to the photo listener, else to the
// view listener.
package photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public interface OnPhotoTapListener {
        void onPhotoTap(ImageView view, float x, float y);
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private OnPhotoTapListener mPhotoTapListener;
    private OnViewTapListener mViewTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        // Taps always report the centre and nothing zooms; PhotoView reports the real tap point
        // and supports zooming.
        setOnClickListener(v -> {
            if (getDrawable() != null && mPhotoTapListener != null) {
                mPhotoTapListener.onPhotoTap(this, 0.5f, 0.5f);
            } else if (mViewTapListener != null) {
                mViewTapListener.onViewTap(this, getWidth() / 2f, getHeight() / 2f);
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }
}
