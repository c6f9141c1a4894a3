/*
 * Connects CreateReviewActivity's star row, review text box and confirm button to the activity.
 * The constructor finds each view under source, assigns the views to the activity's fields, and
 * routes confirm clicks to target.onClick through a debouncing listener. unbind nulls those fields
 * and removes the listener, and it can run only once.
 */
package com.weldemex.kuozhi.ui.study.course.review;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class CreateReviewActivity_ViewBinding implements Unbinder {
  private CreateReviewActivity target;

  private View view7f0b0a3d;

  @UiThread
  public CreateReviewActivity_ViewBinding(CreateReviewActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateReviewActivity_ViewBinding(final CreateReviewActivity target, View source) {
    this.target = target;

    View view;
    target.mLayoutStar = Utils.findRequiredViewAsType(source, R.id.layout_star, "field 'mLayoutStar'", LinearLayout.class);
    target.mEtReview = Utils.findRequiredViewAsType(source, R.id.et_review, "field 'mEtReview'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onClick'");
    // Kept so that unbind can detach the click listener.
    view7f0b0a3d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateReviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutStar = null;
    target.mEtReview = null;

    view7f0b0a3d.setOnClickListener(null);
    view7f0b0a3d = null;
  }
}
