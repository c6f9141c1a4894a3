/*
 * Binds seven views of the PPT lesson layout into the activity's fields and clears them again on
 * unbind. The constructor looks up each view by id and casts it to the type its field expects.
 * unbind may run only once for each binding.
 */
package com.weldemex.kuozhi.ui.study.tasks.ppt;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;
import com.weldemex.kuozhi.ui.widget.photo.HackyViewPager;

public class PPTLessonActivity_ViewBinding implements Unbinder {
  private PPTLessonActivity target;

  @UiThread
  public PPTLessonActivity_ViewBinding(PPTLessonActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set;
    // otherwise the lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PPTLessonActivity_ViewBinding(PPTLessonActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the quoted
    // text names the field in that error.
    target.mStartPageView = Utils.findRequiredViewAsType(source, R.id.ppt_page_start, "field 'mStartPageView'", TextView.class);
    target.mScreenView = Utils.findRequiredViewAsType(source, R.id.ppt_page_screen, "field 'mScreenView'", ESNewIconView.class);
    target.pptViewPager = Utils.findRequiredViewAsType(source, R.id.ppt_viewpager, "field 'pptViewPager'", HackyViewPager.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTitle'", TextView.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBack'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTaskFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish_task, "field 'mTaskFinish'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PPTLessonActivity target = this.target;
    // The first unbind sets target to null, so a second call fails here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field means the activity no longer holds references to its views after
    // unbinding.
    target.mStartPageView = null;
    target.mScreenView = null;
    target.pptViewPager = null;
    target.mTitle = null;
    target.mBack = null;
    target.mToolbar = null;
    target.mTaskFinish = null;
  }
}
