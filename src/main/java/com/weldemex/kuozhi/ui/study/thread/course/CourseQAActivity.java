/*
 * Lists a course's threads with offset paging. loadList records the start offset and asks the
 * presenter, which answers through showCompleteView, showError, changeAdapterMoreStatus and
 * dismissLoadingDialog. mStart, mLoading and mHasMore are shared by the scroll listener,
 * pull-to-refresh and those callbacks; a start of 0 replaces the list and any other start appends
 * to it. Tapping a row opens the detail screen with that thread's extras.
 */
package com.weldemex.kuozhi.ui.study.thread.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.thread.QAResultBean;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.ui.study.thread.classroom.ClassroomQAAdapter;
import com.weldemex.kuozhi.util.core.CoreEngine;

import java.util.List;

import butterknife.BindView;

/**
 * A course's discussion area: its threads (questions and topics), paged and refreshable; a tap
 * opens the thread with its replies.
 */
public class CourseQAActivity extends BaseActivity<CourseQAPresenter> implements CourseQAContract.View {

    /**
     * Page size used only to decide whether more may follow: a page of at least 15 rows keeps
     * paging on, and 14 rows end it.
     */
    private static final int LIMIT = 15;

    @BindView(R.id.ll_discuss_empty)
    View mEmpty;
    @BindView(R.id.rv)
    RecyclerView mContent;
    @BindView(R.id.tv_edit_topic)
    TextView mEditTopic;
    @BindView(R.id.sl_refresh)
    SwipeRefreshLayout mRefresh;

    /**
     * The course whose threads are listed (extra "courseId"); mLessonId is the task the screen was
     * opened from (extra "lessonId").
     */
    protected int mCourseProjectId;
    protected int mLessonId;

    private ClassroomQAAdapter mAdapter;
    /**
     * Offset of the next page. loadList sets it to the requested start, and showCompleteView moves
     * it forward by the number of rows received.
     */
    private int mStart;
    /**
     * Set by loadList and cleared only when the presenter calls changeAdapterMoreStatus; while it
     * is set, scrolling requests no further page.
     */
    private boolean mLoading;
    private boolean mHasMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData runs before super.onCreate so the ids are already read when the base class
        // starts; createPresenter uses mCourseProjectId.
        initData();
        super.onCreate(savedInstanceState);
    }

    public void initData() {
        mCourseProjectId = getIntent().getIntExtra("courseId", 0);
        mLessonId = getIntent().getIntExtra("lessonId", 0);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_course_qa;
    }

    @Override
    protected CourseQAPresenter createPresenter() {
        return new CourseQAPresenter(this, mCourseProjectId);
    }

    @Override
    public void initView() {
        initToolBar(getString(R.string.course_discuss_group));
        // No screen of this app creates a topic, so the topic button stays hidden.
        mEditTopic.setVisibility(View.GONE);
        mAdapter = new ClassroomQAAdapter(this);
        mAdapter.setOnItemClickListener((view, bean) -> goToDiscussDetailActivity(bean));
        mContent.setLayoutManager(new LinearLayoutManager(this));
        mContent.setAdapter(mAdapter);
        mContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Loads the next page once the last adapter item is visible; mHasMore and mLoading
                // keep repeated scroll events from requesting the same page again.
                if (mHasMore && !mLoading && manager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1) {
                    mAdapter.changeMoreStatus(ClassroomQAAdapter.LOADING_MORE);
                    loadList(mStart);
                }
            }
        });
        mRefresh.setColorSchemeResources(R.color.primary_color);
        // A refresh restarts from offset 0, so its result replaces the list.
        mRefresh.setOnRefreshListener(() -> loadList(0));
        loadList(0);
    }

    private void loadList(int start) {
        mStart = start;
        mLoading = true;
        mPresenter.getListData(start);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from an opened screen reloads from the start, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            loadList(0);
        }
    }

    @Override
    public void changeAdapterMoreStatus(int status) {
        mLoading = false;
        mAdapter.changeMoreStatus(status);
    }

    @Override
    public void showCompleteView(List<QAResultBean.ResourcesBean> bean) {
        mEmpty.setVisibility(View.GONE);
        // mStart still holds the requested offset here, so 0 means a first load or a refresh.
        if (mStart == 0) {
            mAdapter.setDataAndNotifyData(bean);
        } else {
            mAdapter.AddFooterItem(bean);
        }
        mStart += bean.size();
        // Example: a 15-row page keeps mHasMore true and moves mStart from 0 to 15; a 6-row page
        // ends paging.
        mHasMore = bean.size() >= LIMIT;
    }

    @Override
    public void goToDiscussDetailActivity(QAResultBean.ResourcesBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("thread_target_type", "course");
        bundle.putInt("thread_target_id", mCourseProjectId);
        // parseInt throws NumberFormatException when the id is not a plain integer.
        bundle.putInt("from_id", Integer.parseInt(bean.getId()));
        bundle.putString("target_type", bean.getType());
        // Opens the screen by name through CoreEngine; these bundle keys are the extras
        // DiscussDetailActivity reads.
        CoreEngine.create(this).runNormalPluginWithBundle("DiscussDetailActivity", this, bundle);
    }

    @Override
    public void showError() {
        // Paging stops on any error. The empty view appears only when the first page failed; rows
        // already listed stay.
        mHasMore = false;
        if (mStart == 0) {
            mEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        // The refresh spinner also stops whenever the presenter ends its loading state.
        mRefresh.setRefreshing(false);
    }
}
