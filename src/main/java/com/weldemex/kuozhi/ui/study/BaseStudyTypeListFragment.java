/*
 * Shows a paged list of the logged-in user's study items (courses, live course sets or classrooms)
 * in a RecyclerView. A status view covers the not-logged-in and empty cases, and a skeleton
 * placeholder covers the first load. Subclasses supply the adapter and getListData, which can call
 * one of the three request helpers; lazyLoadData resets the paging counters and starts the first
 * request, and load-more calls getListData again with the stored offset. The presenter's callbacks
 * all go through setAdapterData, which replaces or appends rows and ends or completes load-more.
 * Each row's menu icon opens a dialog to share the item or leave it through a service call, after
 * which the row is removed and its local cache cleared.
 */
package com.weldemex.kuozhi.ui.study;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomBean;
import com.weldemex.kuozhi.bean.study.course.StudyCourse;
import com.weldemex.kuozhi.bean.study.courseset.Study;
import com.weldemex.kuozhi.module.study.classroom.service.ClassroomServiceImpl;
import com.weldemex.kuozhi.module.study.course.service.CourseServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.standard.BaseFragment;
import com.weldemex.kuozhi.ui.base.v3.BaseActivity;
import com.weldemex.kuozhi.ui.study.adapter.StudyCourseListAdapter;
import com.weldemex.kuozhi.ui.study.adapter.StudyLiveListAdapter;
import com.weldemex.kuozhi.ui.study.download.v2.helper.CacheHelper;
import com.weldemex.kuozhi.ui.widget.StatusView;
import com.weldemex.kuozhi.ui.widget.dialog.ESAlertDialog;
import com.weldemex.kuozhi.ui.widget.dialog.MoreDialog;
import com.weldemex.kuozhi.ui.widget.recycler.easyrecycler.decoration.SpaceDecoration;
import com.weldemex.kuozhi.util.ShareHelper;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;

import java.util.List;

import utils.CollectionUtils;
import utils.ToastUtils;

public abstract class BaseStudyTypeListFragment<AP extends BaseQuickAdapter> extends BaseFragment<MyStudyPresenter> implements MyStudyContract.View, OnItemClickListener, OnItemChildClickListener {
    /**
     * Argument key read once in initView; its value becomes mIndex.
     */
    public static final String ARG_INDEX = "index";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.statusView)
    StatusView statusView;

    protected AP mAdapter;
    protected RecyclerViewSkeletonScreen mSkeletonScreen;

    /**
     * Number of rows loaded so far, sent as the offset of the next request and reset to 0 by
     * lazyLoadData.
     */
    protected int mCourseOffset;
    /**
     * Total reported with the last page; stays 0 for live and classroom lists because their
     * callbacks pass 0.
     */
    protected int mCourseTotal;

    /**
     * Stays -1 when no argument was given; compared with the body of type-47 message events so
     * that only the matching instance reloads.
     */
    protected int mIndex = -1;

    @Override
    protected MyStudyPresenter createPresenter() {
        return new MyStudyPresenter(this);
    }

    protected abstract AP createAdapter();

    protected abstract void getListData();

    @Override
    protected int layoutId() {
        return R.layout.fragment_study_type_list;
    }

    @Override
    protected void initView() {
        super.initView();

        if (getArguments() != null) {
            mIndex = getArguments().getInt(ARG_INDEX, -1);
        }

        Log.d(TAG, "mIndex: " + mIndex);
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView.setFocusable(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Rows are spaced 24 dp apart, converted to pixels for the decoration.
        SpaceDecoration decoration = new SpaceDecoration(ConvertUtils.dp2px(24));
        decoration.setPaddingEdgeSide(false);
        decoration.setPaddingStart(true);
        recyclerView.addItemDecoration(decoration);

        // createAdapter is called only here, so listeners and load-more below attach to the one
        // adapter the subclass returns.
        mAdapter = createAdapter();
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);
        // Only the ivMenu view is registered, so onItemChildClick receives clicks from that view
        // alone.
        mAdapter.addChildClickViewIds(R.id.ivMenu);
        mAdapter.setOnItemChildClickListener(this);

        // Scrolling to the end calls getListData again, which reads the mCourseOffset left by
        // setAdapterData.
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this::getListData);
    }

    @Override
    protected void lazyLoadData() {
        // Old rows are cleared before the login check, so a logged-out user sees no stale list
        // behind the status view.
        mAdapter.setNewData(null);

        if (!UserHelper.isLogin()) {
            statusView.setNoLoginView();
            statusView.showView(true);
            return;
        }

        // The status view is hidden and switched to the empty-course layout, so an empty first
        // page later shows that layout rather than the login one.
        statusView.showView(false);
        statusView.setEmptyCourseView();
        // Zeroing both counters makes the next request start at offset 0 and makes setAdapterData
        // treat its answer as a fresh first page.
        mCourseOffset = 0;
        mCourseTotal = 0;
        // The skeleton draws placeholder rows over the adapter until dismissLoadingDialog hides
        // it.
        mSkeletonScreen = Skeleton.bind(recyclerView)
                .adapter(mAdapter)
                .load(R.layout.item_skeleton_course)
                .show();
        getListData();
    }

    protected void getMyStudyCourse() {
        mPresenter.getMyStudyCourse(mCourseOffset);
    }

    protected void getMyStudyClassRoom() {
        mPresenter.getMyStudyClassRoom(mCourseOffset);
    }

    protected void getMyStudyLiveCourseSet() {
        mPresenter.getMyStudyLiveCourseSet(mCourseOffset);
    }

    @Override
    public void onReceiveMessage(MessageEvent event) {
        super.onReceiveMessage(event);

        // Type 47 reloads only the instance whose mIndex equals the integer body; types 3, 43 and
        // 44 reload every instance that receives them.
        if (event.getType() == 47) {
            // The cast unboxes the body, so a null body would throw a NullPointerException.
            int index = (Integer) event.getMessageBody();
            Log.d(TAG, "index: " + index);
            if (index == mIndex) {
                lazyLoadData();
            }
        } else if (event.getType() == 3
                || event.getType() == 43
                || event.getType() == 44) {
            lazyLoadData();
        }
    }

    @Override
    public void showStudyCourse(List<StudyCourse> courseList, int offsetCount, int totalCount) {
        setAdapterData(courseList, offsetCount, totalCount);
    }

    @Override
    public void showLiveCourse(List<Study> courseList) {
        // Passing 0 and 0 makes each response replace the list and ends load-more at once: for 5
        // rows, mCourseOffset becomes 5, which is at least the total 0.
        setAdapterData(courseList, 0, 0);
    }

    @Override
    public void showClassRoom(List<ClassroomBean> classroomList) {
        setAdapterData(classroomList, 0, 0);
    }

    private void setAdapterData(List<?> list, int offsetCount, int totalCount) {
        Log.d(TAG, "offset: " + offsetCount + "==>total: " + totalCount);
        // An empty first page shows whichever status layout was last set and returns before the
        // counters change.
        if (offsetCount == 0 && CollectionUtils.isEmpty(list)) {
            statusView.showView(true);
            return;
        }
        statusView.showView(false);

        // Example: a page at offset 10 holding 10 rows sets mCourseOffset to 20; with a total of
        // 25 the next load-more asks for offset 20.
        mCourseOffset = offsetCount + (list != null ? list.size() : 0);
        mCourseTotal = totalCount;

        // Offset 0 replaces the rows; a later page appends, and an empty later page adds nothing
        // but still updates the counters.
        if (offsetCount == 0) {
            mAdapter.setNewData(list);
        } else if (!CollectionUtils.isEmpty(list)) {
            mAdapter.addData(list);
        }

        // Once the loaded count reaches the total, load-more is marked as ended, so the listener
        // stops firing; otherwise it is re-armed for the next page.
        if (mCourseOffset >= mCourseTotal) {
            mAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            mAdapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    /**
     * Also called from the exit subscribers' onFinish. The skeleton is hidden only while the total
     * is 0 or at most 10 rows are loaded: after a first page of 10 it hides, but with total 30 and
     * offset 20 it is left alone.
     */
    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();

        if (mCourseTotal == 0 || mCourseOffset <= 10) {
            mSkeletonScreen.hide();
        }
    }

    /**
     * Row taps do nothing here; subclasses may override this.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.ivMenu) {
            // Course and live adapters get the course menu; any other adapter gets the classroom
            // menu, which casts its item to ClassroomBean.
            if (adapter instanceof StudyCourseListAdapter || adapter instanceof StudyLiveListAdapter) {
                showCourseMenuDialog(adapter, position);
            } else {
                showClassRoomMenuDialog(adapter, position);
            }
        }

    }

    protected void showCourseMenuDialog(BaseQuickAdapter adapter, int position) {
        // The item is captured for the dialog callbacks and must be a StudyCourse or a Study, or
        // the cast in onMoveClick fails.
        Object data = adapter.getItem(position);

        String name = "退出课程";
        MoreDialog moreDialog = new MoreDialog(mContext).init(name, new MoreDialog.MoreCallBack() {

            @Override
            public void onMoveClick(View v, Dialog dialog) {
                dialog.dismiss();
                int courseId;
                if (data instanceof StudyCourse) {
                    courseId = ((StudyCourse) data).id;
                } else {
                    courseId = ((Study) data).id;
                }

                // A second, confirming dialog follows; only its confirm button calls exitCourse,
                // with the id and item captured above.
                ESAlertDialog.newInstance("确认退出课程",
                        mContext.getString(R.string.delete_course),
                        mContext.getString(R.string.course_exit_confirm),
                        mContext.getString(R.string.course_exit_cancel)
                ).setConfirmListener(new ESAlertDialog.DialogButtonClickListener() {
                    @Override
                    public void onClick(DialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                        exitCourse(courseId, data);
                    }
                }).setCancelListener(new ESAlertDialog.DialogButtonClickListener() {
                    @Override
                    public void onClick(DialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                    }
                }).show(((BaseActivity) mContext).getSupportFragmentManager(), "ESAlertDialog");
            }

            @Override
            public void onShareClick(View v, Dialog dialog) {

                dialog.dismiss();
                // Any exception while building the share, such as a null nested field, is printed
                // instead of propagating out of the click.
                try {
                    if (data instanceof StudyCourse) {
                        StudyCourse study = (StudyCourse) data;
                        ShareHelper.builder()
                                .init(mContext)
                                .setTitle(study.courseSet.title + (study.title.isEmpty() ? "" : ("-" + study.title)))
                                .setText(study.courseSet.summary)
                                .setUrl(WeldemexApp.app.host + "/course/" + study.id)
                                .setImageUrl(study.courseSet.cover.middle)
                                .build().share();
                    } else {
                        Study study = (Study) data;
                        ShareHelper.builder()
                                .init(mContext)
                                .setTitle(study.title)
                                .setText(study.summary)
                                .setUrl(WeldemexApp.app.host + "/course/" + study.id)
                                .setImageUrl(study.cover.middle)
                                .build().share();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancelClick(View v, Dialog dialog) {
                dialog.dismiss();
            }
        });
        moreDialog.show();
    }

    /**
     * Leaves the course through CourseServiceImpl with the app token, showing a loading dialog
     * from start to finish. On success it removes the same item object from the list and clears
     * the local cache for its id.
     */
    private void exitCourse(int courseId, Object data) {
        CourseServiceImpl courseService = new CourseServiceImpl();
        courseService.leaveCourse(courseId, WeldemexApp.app.token).subscribe(new SimpleSubscriber<Boolean>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog("");
            }

            @Override
            public void onNext(Boolean isSuccess) {
                if (isSuccess) {
                    ToastUtils.showShort("退出成功");
                    if (data instanceof StudyCourse) {
                        StudyCourse study = (StudyCourse) data;
                        // The list may have been reloaded while the request ran, so the item is
                        // removed and its cache cleared only if it is still present.
                        if (mAdapter.getData().contains(study)) {
                            mAdapter.remove(study);
                            clearCoursesCache(study.id);
                        }
                    } else {
                        Study study = (Study) data;
                        if (mAdapter.getData().contains(study)) {
                            mAdapter.remove(study);
                            clearCoursesCache(study.id);
                        }
                    }

                    // Removing the last row brings back the status view.
                    if (CollectionUtils.isEmpty(mAdapter.getData())) {
                        statusView.showView(true);
                    }
                } else {
                    ToastUtils.showShort("退出失败");
                }
            }

            @Override
            public void onError(ErrorResult.Error error) {
                super.onError(error);
                ToastUtils.showShort("退出失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // This goes through the overridden dismissLoadingDialog, which may also hide the
                // skeleton.
                dismissLoadingDialog();
            }
        });
    }

    private void clearCoursesCache(int id) {
        new CacheHelper().clearLocalCacheByCourseId(id);
    }

    protected void showClassRoomMenuDialog(BaseQuickAdapter adapter, int position) {
        // The item is cast up front; a non-classroom item fails here, before the dialog opens.
        ClassroomBean study = (ClassroomBean) adapter.getItem(position);
        String name = "退出班级";
        MoreDialog moreDialog = new MoreDialog(mContext).init(name, new MoreDialog.MoreCallBack() {
            @Override
            public void onMoveClick(View v, Dialog dialog) {
                dialog.dismiss();
                ESAlertDialog.newInstance("确认退出班级",
                        mContext.getString(R.string.delete_classroom),
                        mContext.getString(R.string.course_exit_confirm),
                        mContext.getString(R.string.course_exit_cancel)
                ).setConfirmListener(new ESAlertDialog.DialogButtonClickListener() {
                    @Override
                    public void onClick(DialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                        // Unlike the course exit, this subscriber is created with the presenter's
                        // subscriptions.
                        ClassroomServiceImpl classroomService = new ClassroomServiceImpl();
                        classroomService.leaveClassroom(study.id, WeldemexApp.app.token)
                                .subscribe(new SimpleSubscriber<Boolean>(mPresenter.mSubscriptions) {
                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        showLoadingDialog("");
                                    }

                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        // A false result is reported as a failure and leaves the
                                        // list untouched, as in the course exit.
                                        if (!Boolean.TRUE.equals(aBoolean)) {
                                            ToastUtils.showShort("退出失败");
                                            return;
                                        }
                                        ToastUtils.showShort("退出成功");
                                        // The item is removed without a containment check, and the
                                        // classroom's course cache is cleared after the empty-list
                                        // check.
                                        mAdapter.remove(study);

                                        if (CollectionUtils.isEmpty(mAdapter.getData())) {
                                            statusView.showView(true);
                                        }

                                        clearClassRoomCoursesCache(study.id);
                                    }

                                    @Override
                                    public void onError(ErrorResult.Error error) {
                                        ToastUtils.showShort("退出失败");
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        dismissLoadingDialog();
                                    }
                                });
                    }
                }).setCancelListener(DialogFragment::dismiss)
                        .show(((BaseActivity) mContext).getSupportFragmentManager(), "ESAlertDialog");
            }

            @Override
            public void onShareClick(View v, Dialog dialog) {
                // The share links to /classroom/ with the id and /introduction, using the large
                // cover and the about text, and runs before the menu dialog is dismissed.
                ShareHelper.builder()
                        .init(mContext)
                        .setTitle(study.title)
                        .setText(study.about)
                        .setUrl(WeldemexApp.app.host + "/classroom/" + study.id + "/introduction")
                        .setImageUrl(study.cover.large)
                        .build().share();
                dialog.dismiss();
            }

            @Override
            public void onCancelClick(View v, Dialog dialog) {
                dialog.dismiss();
            }
        });
        moreDialog.show();
    }

    private void clearClassRoomCoursesCache(int id) {
        new CacheHelper().clearClassRoomCoursesCache(id);
    }
}
