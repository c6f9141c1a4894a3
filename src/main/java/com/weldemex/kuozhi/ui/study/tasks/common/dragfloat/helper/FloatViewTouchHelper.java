/*
 * Adds the given view to the activity's decor view as a 56dp square, 16dp from the right and 96dp
 * from the bottom, and installs a touch listener on it. A drag moves the view by changing its
 * translation, not its layout position, so the layout params keep the bottom-right anchor. build()
 * attaches at once, so the activity and view must be set first, and the view must not already have
 * a parent, or addView throws.
 */
package com.weldemex.kuozhi.ui.study.tasks.common.dragfloat.helper;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

/**
 * Puts a view on top of an activity's window (bottom right) and lets the user drag it; a short
 * touch is a click. With needNearEdge the view snaps to the nearer side edge when released.
 */
public class FloatViewTouchHelper {

    private final boolean mNeedNearEdge;
    private final View mView;
    private final FragmentActivity mActivity;

    private FloatViewTouchHelper(Builder builder) {
        mNeedNearEdge = builder.mNeedNearEdge;
        mView = builder.mView;
        mActivity = builder.mActivity;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void attach() {
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        // Converts dp to pixels. At density 2.0 the view is 112px square with 32px margins, and
        // the bottom margin is 6 × 32 = 192px.
        int size = (int) (56 * mActivity.getResources().getDisplayMetrics().density);
        int margin = (int) (16 * mActivity.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = android.view.Gravity.END | android.view.Gravity.BOTTOM;
        params.rightMargin = margin;
        params.bottomMargin = margin * 6;
        decor.addView(mView, params);
        // A movement up to this distance from the down point still counts as a tap.
        int touchSlop = ViewConfiguration.get(mActivity).getScaledTouchSlop();
        mView.setOnTouchListener(new View.OnTouchListener() {
            // Gesture state kept between the events of one touch: the raw down point, the
            // translation at down, and whether the slop was passed.
            float downX;
            float downY;
            float startTx;
            float startTy;
            boolean dragging;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen coordinates are used because moving the view during the drag
                        // would shift any view-local coordinates.
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startTx = v.getTranslationX();
                        startTy = v.getTranslationY();
                        dragging = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        // Once dragging starts it stays on for the rest of the gesture, even if
                        // the finger comes back inside the slop. Example: down at raw x 500 with
                        // translationX 0 and a slop of 24, then a move to 530 gives dx 30, which
                        // passes the slop, so translationX becomes 30.
                        if (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                            dragging = true;
                            v.setTranslationX(startTx + dx);
                            v.setTranslationY(startTy + dy);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        // A gesture that never passed the slop becomes a click. Consuming the down
                        // event keeps the gesture here, and performClick still runs the view's
                        // click listener.
                        if (!dragging) {
                            v.performClick();
                        } else if (mNeedNearEdge) {
                            View parent = (View) v.getParent();
                            // Snapping compares the view's horizontal center with half the
                            // parent's width; the vertical translation stays where the view was
                            // dropped.
                            float center = v.getX() + v.getWidth() / 2f;
                            boolean toLeft = parent != null && center < parent.getWidth() / 2f;
                            float target = toLeft ? v.getTranslationX() - v.getLeft() : 0;
                            // On the right half the target is translation 0, which puts the view
                            // back at its right-margin anchor; the move is animated over 200 ms.
                            v.animate().translationX(target).setDuration(200).start();
                        }
                        return true;
                    default:
                        // Other actions, such as cancel, are not consumed and change nothing, so a
                        // cancelled drag leaves the view at its last translation.
                        return false;
                }
            }
        });
    }

    /**
     * needNearEdge defaults to false, so without it a released view stays exactly where it was
     * dropped.
     */
    public static class Builder {
        private boolean mNeedNearEdge;
        private View mView;
        private FragmentActivity mActivity;

        public Builder setNeedNearEdge(boolean needNearEdge) {
            mNeedNearEdge = needNearEdge;
            return this;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder setActivity(FragmentActivity activity) {
            mActivity = activity;
            return this;
        }

        /**
         * The helper is attached before it is returned; the view then stays in the decor view with
         * no further calls.
         */
        public FloatViewTouchHelper build() {
            FloatViewTouchHelper helper = new FloatViewTouchHelper(this);
            helper.attach();
            return helper;
        }
    }
}
