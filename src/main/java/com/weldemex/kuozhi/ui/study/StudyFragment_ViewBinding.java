/*
 * Binds StudyFragment's five view fields from the given root view and clears them again on unbind.
 * Each lookup is required, so a layout missing any of these ids fails when binding rather than
 * later.
 */
package com.weldemex.kuozhi.ui.study;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.study.widget.StudyMenuView;
import com.weldemex.kuozhi.ui.study.widget.StudyTodayLiveView;
import com.flyco.tablayout.SlidingTabLayout;

public class StudyFragment_ViewBinding implements Unbinder {
  private StudyFragment target;

  @UiThread
  public StudyFragment_ViewBinding(StudyFragment target, View source) {
    this.target = target;

    target.todayLiveView = Utils.findRequiredViewAsType(source, R.id.todayLiveView, "field 'todayLiveView'", StudyTodayLiveView.class);
    target.studyMenuView = Utils.findRequiredViewAsType(source, R.id.studyMenuView, "field 'studyMenuView'", StudyMenuView.class);
    // llTab is declared as a plain View, so it is looked up without a type cast.
    target.llTab = Utils.findRequiredView(source, R.id.llTab, "field 'llTab'");
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyFragment target = this.target;
    // A second unbind throws, since the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.todayLiveView = null;
    target.studyMenuView = null;
    target.llTab = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
