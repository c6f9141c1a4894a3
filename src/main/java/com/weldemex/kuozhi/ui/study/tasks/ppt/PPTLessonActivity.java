/*
 * Pages through slide images with a ViewPager; its adapter turns each URL into an ImageView loaded
 * by Glide, and a page-change listener keeps the page counter in step. The slide list comes from
 * the intent when present, otherwise from the presenter, which answers through showPTT. Members
 * also get a finish button driven by TaskFinishHelper, and its finish callback switches the button
 * to the finished state.
 */
package com.weldemex.kuozhi.ui.study.tasks.ppt;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.ui.base.clean.BaseActivity;
import com.weldemex.kuozhi.ui.study.common.helper.TaskFinishActionHelper;
import com.weldemex.kuozhi.ui.study.common.helper.TaskFinishHelper;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;
import com.weldemex.kuozhi.ui.widget.photo.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * A PPT task: its slides (downloaded ones from "ppt_urls", else the task's "resource" list from
 * the school) paged one by one, with the page number, a landscape toggle and the finish button.
 */
public class PPTLessonActivity extends BaseActivity<PPTLessonPresenter> implements PPTLessonContract.View {

    TextView mStartPageView;
    ESNewIconView mScreenView;
    HackyViewPager pptViewPager;
    TextView mTitle;
    TextView mBack;
    Toolbar mToolbar;
    TextView mTaskFinish;

    private CourseTaskBean mCourseTask;
    private CourseProject mCourseProject;
    private boolean mIsMember;
    private TaskFinishHelper mTaskFinishHelper;
    private final List<String> mPPTList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ppt_lesson);
        ButterKnife.bind(this);
        // The extras, including "course_task", are required: the task's title is read right away.
        // "course_project" is needed whenever its id is used, for the finish helper or the slide
        // request.
        Bundle extras = getIntent().getExtras();
        mCourseTask = (CourseTaskBean) extras.getSerializable("course_task");
        mCourseProject = (CourseProject) extras.getSerializable("course_project");
        mIsMember = extras.getBoolean("is_member");
        mPresenter = new PPTLessonPresenter(this);

        mTitle.setText(mCourseTask.title);
        mBack.setOnClickListener(v -> finish());
        // Switches between landscape and portrait according to the current orientation, so each
        // tap toggles.
        mScreenView.setOnClickListener(v -> setRequestedOrientation(
                getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
        pptViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });

        if (mIsMember) {
            mTaskFinishHelper = new TaskFinishHelper.Builder()
                    .setCourseId(mCourseProject.id)
                    .setCourseTask(mCourseTask)
                    .setEnableFinish(mCourseProject.enableFinish)
                    .setActionListener(new TaskFinishActionHelper() {
                        @Override
                        public void onFinishTask() {
                            setFinishButton(true);
                        }
                    })
                    .build(this);
            mTaskFinishHelper.onInvoke(this);
            mTaskFinish.setOnClickListener(v -> mTaskFinishHelper.finish());
            // The button starts in the state the task already has.
            setFinishButton(mCourseTask.isFinished());
        } else {
            // INVISIBLE keeps the button's space in the layout.
            mTaskFinish.setVisibility(View.INVISIBLE);
        }

        ArrayList<String> downloaded = extras.getStringArrayList("ppt_urls");
        // Slides passed in the intent skip the network request. An empty list is treated the same
        // as a missing one.
        if (downloaded != null && !downloaded.isEmpty()) {
            showPTT(downloaded);
        } else {
            mPresenter.getPPTList(mCourseProject.id, mCourseTask.id);
        }
    }

    private void setFinishButton(boolean finished) {
        mTaskFinish.setVisibility(View.VISIBLE);
        // A finished task reads "学过了". An unfinished one reads "完成条件" unless the project's
        // enableFinish is 1. In that case it shows the finished label, but on the unfinished
        // background.
        mTaskFinish.setText(finished ? "学过了" : (mCourseProject.enableFinish != 1 ? "完成条件" : "学过了"));
        mTaskFinish.setBackgroundResource(finished ? R.drawable.task_finish_button_bg : R.drawable.task_unfinish_button_bg);
    }

    @Override
    public void showPTT(List<String> pptList) {
        // The list is cleared before the empty check, so a failed load also empties it.
        mPPTList.clear();
        if (pptList == null || pptList.isEmpty()) {
            showToast(R.string.request_failed);
            return;
        }
        mPPTList.addAll(pptList);
        pptViewPager.setAdapter(new PPTAdapter());
        // onPageSelected is not called for the first page of a new adapter, so the counter is set
        // here.
        showPage(0);
    }

    private void showPage(int position) {
        // For example, position 2 with 10 slides shows "3/10".
        mStartPageView.setText(String.format("%d/%d", position + 1, mPPTList.size()));
    }

    private class PPTAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPPTList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the view itself, so comparing identity is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setTag(mPPTList.get(position));
            Glide.with(imageView).load(mPPTList.get(position)).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes a page the pager no longer keeps, pairing with the addView in
            // instantiateItem.
            container.removeView((View) object);
        }
    }
}
