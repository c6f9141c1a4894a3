/*
 * Butter Knife binding for CourseTasksFragment: the constructor copies four views found by ID in
 * the inflated layout into the fragment's fields, and unbind sets those fields back to null.
 * unbind may succeed only once.
 */
package com.weldemex.kuozhi.ui.study.task.catalog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;
import com.weldemex.kuozhi.ui.widget.ESProgressBar;

public class CourseTasksFragment_ViewBinding implements Unbinder {
  private CourseTasksFragment target;

  @UiThread
  public CourseTasksFragment_ViewBinding(CourseTasksFragment target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing, or for typed lookups the view has another class;
    // the string names the field in that error.
    target.rvTasks = Utils.findRequiredViewAsType(source, R.id.rv_tasks, "field 'rvTasks'",
        RecyclerView.class);
    target.mCourseProgressBar = Utils.findRequiredView(source, R.id.rl_course_progress, "field 'mCourseProgressBar'");
    target.mLearnProgressRate = Utils.findRequiredViewAsType(source, R.id.pb_learn_progress, "field 'mLearnProgressRate'", ESProgressBar.class);
    target.mCourseProgressInfo = Utils.findRequiredViewAsType(source, R.id.icon_progress_info, "field 'mCourseProgressInfo'", ESNewIconView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseTasksFragment target = this.target;
    // A second call fails here, since the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTasks = null;
    target.mCourseProgressBar = null;
    target.mLearnProgressRate = null;
    target.mCourseProgressInfo = null;
  }
}
