/*
 * Looks up the views of a CourseCacheManagerActivity in its view tree, stores them in the
 * activity's fields, and sends clicks on the select-all text, the delete text and the show-or-hide
 * layout to the activity's handlers through debounced listeners. The lookups are required: a
 * missing id or a wrong view type throws, so binding must run after the activity's layout is set.
 * unbind clears every field and listener, and it may be called only once.
 */
package com.weldemex.kuozhi.ui.study.download.v2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;
import com.weldemex.kuozhi.ui.widget.ESShadowLayout;

/**
 * @Description: 课程缓存管理
 */

public class CourseCacheManagerActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Null afterwards marks the bindings as cleared.
   */
  private CourseCacheManagerActivity target;

  /**
   * Kept apart from the activity's own field so unbind can still remove the click listener after
   * that field has been nulled.
   */
  private View tvAllSelectView;

  private View tvDeleteView;

  private View tvShowOrHideLessonView;

  @UiThread
  public CourseCacheManagerActivity_ViewBinding(CourseCacheManagerActivity target) {
    // The window's decor view is the search root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseCacheManagerActivity_ViewBinding(final CourseCacheManagerActivity target, View source) {
    this.target = target;

    View view;
    // The string names the field in the exception thrown when the id is missing or the view is of
    // another type.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.rvHeader = Utils.findRequiredViewAsType(source, R.id.rv_header, "field 'rvHeader'", RecyclerView.class);
    target.rvTasks = Utils.findRequiredViewAsType(source, R.id.rv_tasks, "field 'rvTasks'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredView(source, R.id.llEmpty, "field 'llEmpty'");
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.cvDeleteMenu = Utils.findRequiredViewAsType(source, R.id.cvDeleteMenu, "field 'cvDeleteMenu'", CardView.class);
    // Found as a plain View first, so one reference can be cast into the field and also receive
    // the listener.
    view = Utils.findRequiredView(source, R.id.tvAllSelect, "field 'tvAllSelect' and method 'onTvAllSelectClicked'");
    target.tvAllSelect = Utils.castView(view, R.id.tvAllSelect, "field 'tvAllSelect'", TextView.class);
    tvAllSelectView = view;
    // A debouncing listener drops clicks that follow another too closely, so a double tap calls
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvAllSelectClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDelete, "field 'tvDelete' and method 'onTvDeleteClicked'");
    target.tvDelete = Utils.castView(view, R.id.tvDelete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvDeleteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llShowOrHideLesson, "field 'llShowOrHideLesson' and method 'onTvShowOrHideLesson'");
    // The clickable view is this shadow layout, not the text view bound as tvShowOrHideLesson
    // below. Its listener field keeps the tv prefix.
    target.llShowOrHideLesson = Utils.castView(view, R.id.llShowOrHideLesson, "field 'llShowOrHideLesson'", ESShadowLayout.class);
    tvShowOrHideLessonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvShowOrHideLesson();
      }
    });
    target.tvShowOrHideLessonIcon = Utils.findRequiredViewAsType(source, R.id.tvShowOrHideLessonIcon, "field 'tvShowOrHideLessonIcon'", ESNewIconView.class);
    target.tvShowOrHideLesson = Utils.findRequiredViewAsType(source, R.id.tvShowOrHideLesson, "field 'tvShowOrHideLesson'", TextView.class);
    target.tvFreeSpace = Utils.findRequiredViewAsType(source, R.id.tvFreeSpace, "field 'tvFreeSpace'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseCacheManagerActivity target = this.target;
    // A second unbind fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind sees the bindings as gone.
    this.target = null;

    target.tvContent = null;
    target.rvHeader = null;
    target.rvTasks = null;
    target.llEmpty = null;
    target.tvEmpty = null;
    target.cvDeleteMenu = null;
    target.tvAllSelect = null;
    target.tvDelete = null;
    target.llShowOrHideLesson = null;
    target.tvShowOrHideLessonIcon = null;
    target.tvShowOrHideLesson = null;
    target.tvFreeSpace = null;

    // Removing the listeners stops the anonymous listeners from keeping target reachable after
    // unbind.
    tvAllSelectView.setOnClickListener(null);
    tvAllSelectView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    tvShowOrHideLessonView.setOnClickListener(null);
    tvShowOrHideLessonView = null;
  }
}
