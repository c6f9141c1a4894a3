/*
 * Text view for cache clearing that reuses the three standard constructors and overrides only
 * touch handling. Because onTouchEvent returns false, the view never claims the down event, so the
 * rest of that gesture does not reach it. A click or long-click listener set on it will not fire
 * from touch.
 */
package com.weldemex.kuozhi.ui.setting.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 清理缓存使用的textview
 */
public class CleanCacheTextView extends AppCompatTextView {

  public CleanCacheTextView(Context context) {
    super(context);
  }

  public CleanCacheTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CleanCacheTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  // Never consumes touch events, so they pass on to the parent.
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return false;
  }
}
