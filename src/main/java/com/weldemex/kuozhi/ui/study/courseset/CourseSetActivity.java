/*
 * Acts as the view of CourseSetPresenter for one course set: it builds the presenter from the
 * launch extras, forwards clicks to it and draws whatever the presenter reports. The presenter
 * first calls setCourseSet and setDialogData, then showFragments with the chosen plan, and later
 * fills the learn button, favourite star, trial cover and discount banner as their replies arrive.
 * The activity keeps its own copies of this data because sharing, the plan dialog, the trial
 * button and the favourite toggle read them at click time. A sticky login or redeem event reloads
 * everything through subscribe.
 */
package com.weldemex.kuozhi.ui.study.courseset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.Teacher;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.plugin.VipLevel;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.courseset.CourseSet;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.message.imList.FriendListActivity;
import com.weldemex.kuozhi.ui.order.confirm.ConfirmOrderActivity;
import com.weldemex.kuozhi.ui.study.common.helper.LessonLearnTaskHelper;
import com.weldemex.kuozhi.ui.study.course.CourseProjectActivity;
import com.weldemex.kuozhi.ui.widget.ESContentLoadingLayout;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;
import com.weldemex.kuozhi.ui.widget.ScrollableAppBarLayout;
import com.weldemex.kuozhi.util.ShareHelper;

import extensions.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.ToastUtils;

/**
 * 课程详情页：封面、教学计划（可切换）、简介 / 目录 / 评价、收藏、咨询与加入学习。
 */
public class CourseSetActivity extends AppCompatActivity implements CourseSetContract.View {
    public static final String COURSE_SET_ID = "course_set_id";
    public static final String COURSE_ID = "course_id";
    /**
     * Extra keys read in onCreate; COURSE_ID 0 means the set's first plan and COURSE_SET_ID 0
     * means the set is looked up from the plan.
     */
    public static final String STATE = "state";

    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.tv_latest_task_title)
    TextView tvLatestTaskTitle;
    @BindView(R.id.tv_trial_learn)
    TextView tvTrialLearn;
    @BindView(R.id.rl_play_layout)
    RelativeLayout rlPlayLayout;
    @BindView(R.id.discount_activity_name)
    TextView discountActivityName;
    @BindView(R.id.discount_activity_time)
    TextView discountActivityTime;
    @BindView(R.id.ll_limit_activities)
    LinearLayout llLimitActivities;
    @BindView(R.id.rl_media_layout)
    RelativeLayout rlMediaLayout;
    @BindView(R.id.iv_back)
    ESNewIconView ivBack;
    @BindView(R.id.iv_share)
    ESNewIconView ivShare;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @BindView(R.id.app_bar)
    ScrollableAppBarLayout appBar;
    @BindView(R.id.vp_courseset_fragment)
    ViewPager viewPager;
    @BindView(R.id.consult_layout)
    LinearLayout consultLayout;
    @BindView(R.id.tv_favorite)
    ESNewIconView tvFavorite;
    @BindView(R.id.tv_favorite_txt)
    TextView tvFavoriteText;
    @BindView(R.id.ll_favorite)
    LinearLayout llFavorite;
    @BindView(R.id.tv_join)
    TextView tvJoin;
    @BindView(R.id.ll_bottom_layout)
    LinearLayout llBottomLayout;
    @BindView(R.id.loading)
    ESContentLoadingLayout pageLoading;
    @BindView(R.id.constraint_layout)
    ConstraintLayout constraintLayout;

    private Unbinder mUnbinder;
    private CourseSetPresenter mPresenter;
    private CourseSet mCourseSet;
    /**
     * Replaced by setDialogData; empty until then, so the plan dialog does not open before the
     * plans arrive.
     */
    private List<CourseProject> mCourseProjects = new ArrayList<>();
    /**
     * Set by showFragments and read by the page arguments, the buy label and the trial task.
     */
    private CourseProject mSelectedCourse;
    /**
     * Null until the presenter finds a free video or audio task; trial clicks do nothing while it
     * is null.
     */
    private CourseTaskBean mTrialTask;
    /**
     * Mirrors the star drawn by showFavorite and decides whether a tap collects or cancels.
     */
    private boolean mIsFavorite;

    public static void launch(Context context, int courseSetId) {
        // No plan and no state: the first plan is shown and nothing is opened automatically.
        launch(context, courseSetId, 0, null);
    }

    /**
     * @param state "learn": a member of the plan goes straight on to learning it
     */
    public static void launch(Context context, int courseSetId, int courseId, String state) {
        Intent intent = new Intent(context, CourseSetActivity.class);
        intent.putExtra(COURSE_SET_ID, courseSetId);
        intent.putExtra(COURSE_ID, courseId);
        intent.putExtra(STATE, state);
        // A context that is not an activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK here.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the course set of a plan known only by its id.
     */
    public static void launchCourse(Context context, int courseId) {
        // Course set id 0 makes the presenter resolve the set from this course id.
        launch(context, 0, courseId, CourseSetPresenter.STATE_LEARN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_set);
        mUnbinder = ButterKnife.bind(this);
        Intent intent = getIntent();
        mPresenter = new CourseSetPresenter(this, intent.getIntExtra(COURSE_SET_ID, 0), intent.getIntExtra(COURSE_ID, 0));
        // The state must reach the presenter before subscribe, because the membership reply reads
        // it.
        mPresenter.setCourseSetState(intent.getStringExtra(STATE));
        // The listener reads mCourseProjects at click time, so it sees the list from the latest
        // setDialogData; no VIP levels are passed.
        findViewById(R.id.tv_plan).setOnClickListener(v -> showPlanDialog(mCourseProjects, new ArrayList<>(), mCourseSet));
        // Trial and discount areas stay hidden until the presenter reports a trial task or a
        // discount.
        rlPlayLayout.setVisibility(View.GONE);
        llLimitActivities.setVisibility(View.GONE);
        // Sticky events posted earlier are delivered as soon as this registers.
        EventBus.getDefault().register(this);
        mPresenter.subscribe();
    }

    @Override
    protected void onDestroy() {
        // Unregister and unsubscribe before unbinding, so no event or reply reaches views that are
        // gone.
        EventBus.getDefault().unregister(this);
        mPresenter.unsubscribe();
        mUnbinder.unbind();
        super.onDestroy();
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_share) {
            share();
        } else if (id == R.id.tv_trial_learn) {
            if (mTrialTask != null) {
                // Only the type "audio" takes the audio path; any other trial type is played as
                // video.
                if ("audio".equals(mTrialTask.type)) {
                    mPresenter.onPlayAudioTrial(mTrialTask);
                } else {
                    mPresenter.onPlayVideoTrial(mTrialTask);
                }
            }
        } else if (id == R.id.consult_layout) {
            mPresenter.consult();
        } else if (id == R.id.ll_favorite) {
            // Toggles from the locally shown state; the presenter's reply flips it through
            // showFavoriteCourseSet.
            if (mIsFavorite) {
                mPresenter.cancelCollectCourseSet();
            } else {
                mPresenter.collectCourseSet();
            }
        } else if (id == R.id.tv_join) {
            mPresenter.buy();
        }
    }

    private void share() {
        // Nothing to share until setCourseSet has run.
        if (mCourseSet == null) {
            return;
        }
        // The link is the app host plus "/course_set/" and the id, so id 42 gives host +
        // "/course_set/42"; no image is set when the set has no cover.
        ShareHelper.builder()
                .init(this)
                .setTitle(mCourseSet.title)
                .setText(mCourseSet.summary)
                .setUrl(WeldemexApp.app.host + "/course_set/" + mCourseSet.id)
                .setImageUrl(mCourseSet.cover != null ? mCourseSet.cover.middle : null)
                .build().share();
    }

    @Override
    public void showProcessDialog(boolean show) {
        // Shares the overlay with showLoadView, so either call can hide what the other showed.
        pageLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showFragments(String[] titles, String[] tags, CourseSet courseSet, List<CourseProject> courseProjects, int selectCoursePosition) {
        // Stored before the pager is built because each page's getItem reads mSelectedCourse when
        // it creates the fragment.
        mSelectedCourse = courseProjects.get(selectCoursePosition);
        ((TextView) findViewById(R.id.tv_plan)).setText("教学计划：" + mSelectedCourse.title);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Builds a new fragment from the class name at this index, so titles and tags must
                // stay in the same order.
                Fragment fragment = Fragment.instantiate(CourseSetActivity.this, tags[position]);
                Bundle bundle = new Bundle();
                // The review page takes its plan from "course_project", the key its getBundleKey
                // returns.
                bundle.putSerializable("course_project", mSelectedCourse);
                bundle.putSerializable("course_set", courseSet);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return tags.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE marks every existing page as stale, so none survives a data change
                // with the old plan in its arguments.
                return POSITION_NONE;
            }
        });
        // Keeps all pages alive, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(tags.length);
        tabs.setViewPager(viewPager);
    }

    @Override
    public void launchConfirmOrderActivity(CourseProject courseProject) {
        ConfirmOrderActivity.launchCourseOrder(this, mCourseSet.id, courseProject.id);
    }

    @Override
    public void launchCourseProjectActivity(int courseId) {
        CourseProjectActivity.launch(this, courseId, 0);
    }

    @Override
    public void setLearnButtonText(boolean enable) {
        // enable is membership; a member sees the continue label whatever the price.
        if (enable) {
            tvJoin.setText("继续学习");
        } else if (mSelectedCourse != null && !"1".equals(mSelectedCourse.isFree) && mSelectedCourse.price > 0) {
            tvJoin.setText(String.format(Locale.US, "购买 ¥%.2f", mSelectedCourse.price));
        } else {
            tvJoin.setText("加入学习");
        }
    }

    @Override
    public void launchLoginActivity() {
        UserHelper.isLoginOrTarget(this);
    }

    @Override
    public void launchChatActivity(Teacher teacher) {
        FriendListActivity.openChat(this, teacher.id, teacher.nickname, null);
    }

    @Override
    public void setCourseSet(CourseSet courseSet) {
        mCourseSet = courseSet;
        setTitle(courseSet.title);
        toolbarLayout.setTitle(courseSet.title);
        // Without a cover the background keeps whatever the layout gives it.
        if (courseSet.cover != null) {
            Glide.with(this).load(courseSet.cover.large).into(ivBackground);
        }
    }

    @Override
    public void showFavorite(boolean isFavorite) {
        mIsFavorite = isFavorite;
        // Draws state only; showFavoriteCourseSet adds a toast for the user's own taps.
        tvFavorite.setText(isFavorite ? "★" : "☆");
        tvFavoriteText.setText(isFavorite ? "已收藏" : "收藏");
    }

    @Override
    public void showLoadView(boolean show) {
        pageLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showToast(int resId, String text) {
        // resId 0 means no resource, so the text is shown instead, as consult does with its
        // no-teacher message.
        if (resId != 0) {
            ToastUtils.showShort(resId);
        } else {
            ToastUtils.showShort(text);
        }
    }

    @Override
    public void setDialogData(List<CourseProject> courseProjects) {
        mCourseProjects = courseProjects;
    }

    @Override
    public void showFavoriteCourseSet(boolean isFavoriteCourseSet) {
        showFavorite(isFavoriteCourseSet);
        ToastUtils.showShort(isFavoriteCourseSet ? "收藏成功" : "已取消收藏");
    }

    @Override
    public void setTrialLayoutVisible(boolean isVisible) {
        rlPlayLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initTrialTask(CourseTaskBean trialTask) {
        mTrialTask = trialTask;
        // The title goes onto the cover; the task itself is kept for the trial click.
        tvLatestTaskTitle.setText(trialTask.title);
    }

    @Override
    public void playTrialVideo(CourseTaskBean task, LessonItemBean media) {
        // Video and audio trials both open the task through learnTrial.
        learnTrial(task);
    }

    @Override
    public void playTrialAudio(CourseTaskBean trialTask, LessonItemBean lessonItemBean) {
        learnTrial(trialTask);
    }

    private void learnTrial(CourseTaskBean task) {
        // mSelectedCourse is set by now: the presenter calls showFragments before it looks up the
        // trial task.
        new LessonLearnTaskHelper.Builder(this)
                .setCourseMode(LessonLearnTaskHelper.CourseMode.normal)
                .build()
                .toLearnTask(mSelectedCourse.id, task.id);
    }

    /**
     * A list of the plans; picking one switches the page to it.
     */
    @Override
    public void showPlanDialog(List<CourseProject> courseProject, List<VipLevel> vipLevels, CourseSet courseSet) {
        // With no plans loaded the button does nothing.
        if (courseProject == null || courseProject.isEmpty()) {
            return;
        }
        String[] names = new String[courseProject.size()];
        for (int i = 0; i < names.length; i++) {
            CourseProject project = courseProject.get(i);
            // Free flag "1" or a price of 0 or less gives "（免费）", else the price: a plan "Basics"
            // at 99 shows "Basics（¥99.00）".
            names[i] = project.title + ("1".equals(project.isFree) || project.price <= 0 ? "（免费）"
                    : String.format(Locale.US, "（¥%.2f）", project.price));
        }
        new AlertDialog.Builder(this)
                .setTitle("选择教学计划")
                .setItems(names, (dialog, which) -> mPresenter.switchCourseById(courseProject.get(which).id))
                .show();
    }

    @Override
    public void showDiscountInfo(String name, long timeLimitEnd) {
        llLimitActivities.setVisibility(View.VISIBLE);
        discountActivityName.setText(name);
        // timeLimitEnd is in milliseconds (the presenter scales seconds by 1000) and is shown in
        // the device time zone.
        discountActivityTime.setText(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                .format(new java.util.Date(timeLimitEnd)));
    }

    @Override
    public void showLoadingDialog(String message) {
        showProcessDialog(true);
    }

    @Override
    public void dismissLoadingDialog() {
        showProcessDialog(false);
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.showShort(resId);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void close() {
        finish();
    }

    /**
     * Login (3) and a redeemed code (32) change membership and favourite state: reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveStickyMessage(MessageEvent event) {
        // Skipped until the first load has set mCourseSet, so a sticky event delivered at
        // registration does not start a second load next to subscribe.
        if ((event.getType() == 3 || event.getType() == 32) && mCourseSet != null) {
            mPresenter.subscribe();
        }
    }
}
