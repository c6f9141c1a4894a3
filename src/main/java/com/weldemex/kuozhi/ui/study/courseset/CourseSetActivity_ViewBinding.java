/*
 * Connects a CourseSetActivity to its layout with ButterKnife. The constructor looks up each
 * required view by id, stores it in the matching activity field, and wires six of them to the
 * activity's single onClick through debouncing listeners. Each clicked view is also kept in a
 * field of its own so that unbind can detach its listener. unbind clears every activity field and
 * listener and drops the target, so a binding can be released only once.
 */
package com.weldemex.kuozhi.ui.study.courseset;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.widget.ESContentLoadingLayout;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;
import com.weldemex.kuozhi.ui.widget.ScrollableAppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import extensions.PagerSlidingTabStrip;

public class CourseSetActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here to detect a second call.
     */
    private CourseSetActivity target;

    /**
     * Each of these six fields holds one view that received a click listener, kept only so unbind
     * can remove it.
     */
    private View view7f0b0a6c;
    private View view7f0b0469;
    private View view7f0b04b7;
    private View view7f0b099c;
    private View view7f0b0545;
    private View view7f0b015e;

    @UiThread
    public CourseSetActivity_ViewBinding(CourseSetActivity target) {
        // Uses the window's decor view as the search root, so each id below may sit anywhere in
        // the activity's view tree, not only in its content view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CourseSetActivity_ViewBinding(final CourseSetActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType looks the id up under source and casts the result, throwing when
        // the view is missing or of another type; the quoted field name only feeds that error
        // message.
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
        target.tvLatestTaskTitle = Utils.findRequiredViewAsType(source, R.id.tv_latest_task_title, "field 'tvLatestTaskTitle'", TextView.class);
        // For clickable views the lookup and cast are split: findRequiredView returns the plain
        // View, so the same reference can be cast into the field, saved for unbind and given a
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_trial_learn, "field 'tvTrialLearn' and method 'onClick'");
        target.tvTrialLearn = Utils.castView(view, R.id.tv_trial_learn, "field 'tvTrialLearn'", TextView.class);
        view7f0b0a6c = view;
        // DebouncingOnClickListener ignores a repeat click that arrives before its reset runs on
        // the main thread, so a quick double tap reaches onClick once. All six listeners call the
        // same target.onClick, which must tell the views apart by itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rlPlayLayout = Utils.findRequiredViewAsType(source, R.id.rl_play_layout, "field 'rlPlayLayout'", RelativeLayout.class);
        target.discountActivityName = Utils.findRequiredViewAsType(source, R.id.discount_activity_name, "field 'discountActivityName'", TextView.class);
        target.discountActivityTime = Utils.findRequiredViewAsType(source, R.id.discount_activity_time, "field 'discountActivityTime'", TextView.class);
        target.llLimitActivities = Utils.findRequiredViewAsType(source, R.id.ll_limit_activities, "field 'llLimitActivities'", LinearLayout.class);
        target.rlMediaLayout = Utils.findRequiredViewAsType(source, R.id.rl_media_layout, "field 'rlMediaLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ESNewIconView.class);
        view7f0b0469 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClick'");
        target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ESNewIconView.class);
        view7f0b04b7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", PagerSlidingTabStrip.class);
        target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", ScrollableAppBarLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_courseset_fragment, "field 'viewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.consult_layout, "field 'consultLayout' and method 'onClick'");
        target.consultLayout = Utils.castView(view, R.id.consult_layout, "field 'consultLayout'", LinearLayout.class);
        view7f0b015e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvFavorite = Utils.findRequiredViewAsType(source, R.id.tv_favorite, "field 'tvFavorite'", ESNewIconView.class);
        target.tvFavoriteText = Utils.findRequiredViewAsType(source, R.id.tv_favorite_txt, "field 'tvFavoriteText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_favorite, "field 'llFavorite' and method 'onClick'");
        target.llFavorite = Utils.castView(view, R.id.ll_favorite, "field 'llFavorite'", LinearLayout.class);
        view7f0b0545 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_join, "field 'tvJoin' and method 'onClick'");
        target.tvJoin = Utils.castView(view, R.id.tv_join, "field 'tvJoin'", TextView.class);
        view7f0b099c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llBottomLayout = Utils.findRequiredViewAsType(source, R.id.ll_bottom_layout, "field 'llBottomLayout'", LinearLayout.class);
        target.pageLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'pageLoading'", ESContentLoadingLayout.class);
        target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraint_layout, "field 'constraintLayout'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseSetActivity target = this.target;
        // A second call fails fast here, because the first call sets target to null on the next
        // line.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases the activity's references to its views; any use of these fields after unbind
        // sees null.
        target.ivBackground = null;
        target.tvLatestTaskTitle = null;
        target.tvTrialLearn = null;
        target.rlPlayLayout = null;
        target.discountActivityName = null;
        target.discountActivityTime = null;
        target.llLimitActivities = null;
        target.rlMediaLayout = null;
        target.ivBack = null;
        target.ivShare = null;
        target.toolbar = null;
        target.toolbarLayout = null;
        target.tabs = null;
        target.appBar = null;
        target.viewPager = null;
        target.consultLayout = null;
        target.tvFavorite = null;
        target.tvFavoriteText = null;
        target.llFavorite = null;
        target.tvJoin = null;
        target.llBottomLayout = null;
        target.pageLoading = null;
        target.constraintLayout = null;

        // Each listener is removed before its saved reference is dropped, so later clicks cannot
        // reach onClick on an activity that is no longer bound.
        view7f0b0a6c.setOnClickListener(null);
        view7f0b0a6c = null;
        view7f0b0469.setOnClickListener(null);
        view7f0b0469 = null;
        view7f0b04b7.setOnClickListener(null);
        view7f0b04b7 = null;
        view7f0b015e.setOnClickListener(null);
        view7f0b015e = null;
        view7f0b0545.setOnClickListener(null);
        view7f0b0545 = null;
        view7f0b099c.setOnClickListener(null);
        view7f0b099c = null;
    }
}
