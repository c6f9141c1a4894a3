/*
 * Shows the course catalog as one flat list. The presenter delivers groups with their child rows,
 * and showCourseTasks flattens them into TaskAdapter. Lesson rows are clickable, while group and
 * unit rows are plain titles. A progress bar stays hidden until the presenter reports my progress,
 * which only happens for a logged-in user. Taps go to CourseProjectActivity when it hosts the
 * fragment and otherwise open it. EventBus messages about finished tasks, login or redeemed codes
 * make the presenter reload the list or the progress.
 */
package com.weldemex.kuozhi.ui.study.task.catalog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.common.CourseLearningProgress;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.bean.study.task.CourseItemType;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.ui.study.course.CourseProjectActivity;
import com.weldemex.kuozhi.ui.study.course.CourseProjectFragmentListener;
import com.weldemex.kuozhi.ui.study.common.helper.TaskFinishHelper;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;
import com.weldemex.kuozhi.ui.widget.ESProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.ToastUtils;

/**
 * 课程目录：章 / 节标题与其下的任务，顶部为我的学习进度。点任务交给课程页去学习。
 */
public class CourseTasksFragment extends Fragment implements CourseTasksContract.View,
        CourseProjectFragmentListener, CourseTaskAllocation {
    /**
     * Argument key under which onViewCreated reads the CourseProject; getBundleKey returns it.
     */
    public static final String COURSE_PROJECT = "course_project";

    @BindView(R.id.rv_tasks)
    RecyclerView rvTasks;
    @BindView(R.id.rl_course_progress)
    View mCourseProgressBar;
    @BindView(R.id.pb_learn_progress)
    ESProgressBar mLearnProgressRate;
    @BindView(R.id.icon_progress_info)
    ESNewIconView mCourseProgressInfo;

    protected CourseProject mCourseProject;
    protected CourseTasksPresenter mPresenter;
    protected final TaskAdapter mAdapter = new TaskAdapter();
    private Unbinder mUnbinder;

    @Override
    public String getBundleKey() {
        return COURSE_PROJECT;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts for the whole fragment life, which is longer than the view's, so the
        // event handlers check the view and presenter before acting. Sticky events that were
        // already posted are delivered right here, before any view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_tasks, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCourseProject = (CourseProject) requireArguments().getSerializable(getBundleKey());
        rvTasks.setLayoutManager(new LinearLayoutManager(getContext()));
        rvTasks.setAdapter(mAdapter);
        // Hidden until showLearnProgress, which is never reached when nobody is logged in.
        mCourseProgressBar.setVisibility(View.GONE);
        // The presenter must get the project id before loadTasks, since both of its loaders read
        // it.
        mPresenter = new CourseTasksPresenter(this);
        mPresenter.setCourseProject(mCourseProject.id);
        loadTasks();
    }

    /**
     * Loads the catalog and my progress from the server.
     */
    protected void loadTasks() {
        mPresenter.subscribe();
    }

    @Override
    public void onDestroyView() {
        // The presenter is stopped before ButterKnife releases the views; the unbind also leaves
        // rvTasks null for late events.
        mPresenter.unsubscribe();
        mUnbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void showCourseTasks(Map<CourseItemBean, List<CourseItemBean>> courseTaskMapInfo, boolean notifyDiff) {
        // notifyDiff is not consulted here: every call rebuilds the rows and refreshes the whole
        // list. A map with chapter A holding a1 and a2 gives rows A, a1, a2, matching the
        // positions the presenter computes.
        List<CourseItemBean> rows = new ArrayList<>();
        for (Map.Entry<CourseItemBean, List<CourseItemBean>> entry : courseTaskMapInfo.entrySet()) {
            rows.add(entry.getKey());
            rows.addAll(entry.getValue());
        }
        mAdapter.setRows(rows);
    }

    @Override
    public void showNextTaskOnCover(CourseTaskBean nextTask, boolean learnFinished) {
        // A finished course takes priority. Otherwise the text is the next task's title, or empty
        // when there is no next task.
        mCourseProgressInfo.setText(learnFinished ? "已学完" : (nextTask != null ? "下一任务：" + nextTask.title : ""));
    }

    @Override
    public void showLearnProgress(CourseLearningProgress progress) {
        mCourseProgressBar.setVisibility(View.VISIBLE);
        mLearnProgressRate.setProgress(progress.progress);
    }

    @Override
    public void setTaskLocation(int taskPosition, CourseTaskBean taskBean) {
        // Only scrolls; the task itself is not highlighted.
        rvTasks.scrollToPosition(taskPosition);
    }

    /**
     * Marks the task as the current one and returns its row position, -1 when it is not listed.
     */
    @Override
    public int setCurrentClickItem(CourseTaskBean bean) {
        return mAdapter.select(bean);
    }

    protected void onTaskClick(CourseTaskBean task) {
        // Inside the course page, the task is highlighted only when learnTask accepts it. Anywhere
        // else, the course page is opened at this task instead.
        if (getActivity() instanceof CourseProjectActivity) {
            if (((CourseProjectActivity) getActivity()).learnTask(task)) {
                setCurrentClickItem(task);
            }
        } else {
            CourseProjectActivity.launch(requireContext(), mCourseProject.id, task.id);
        }
    }

    /**
     * A finished task (type 4, body CourseTaskBean) updates the catalog and the progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onFinishTask(MessageEvent event) {
        // Sticky delivery can arrive in onCreate, before onViewCreated has built the presenter and
        // views, so both are checked.
        if (event.getType() == TaskFinishHelper.TASK_FINISH && mPresenter != null && rvTasks != null) {
            mPresenter.updateCourseTaskItemWithLessonStatus();
            mPresenter.updateCourseProgress();
        }
    }

    /**
     * Login (3) and a redeemed code (32) change what I may learn: reload.
     */
    @Subscribe(sticky = true)
    public void onReceiveMessage(MessageEvent event) {
        if ((event.getType() == 3 || event.getType() == 32) && mPresenter != null && rvTasks != null) {
            // Without a threadMode the handler runs on the posting thread, so the reload is posted
            // to the list's thread.
            rvTasks.post(this::loadTasks);
        }
    }

    @Override
    public void showLoadingDialog(String message) {
    }

    @Override
    public void dismissLoadingDialog() {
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
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<CourseItemBean> mRows = new ArrayList<>();
        /**
         * The highlight is tracked by task id, not by position, so it survives setRows.
         */
        private int mSelectedTaskId;

        void setRows(List<CourseItemBean> rows) {
            mRows = rows;
            notifyDataSetChanged();
        }

        /**
         * Refreshes every row so the old and new highlights repaint, then scans for the first row
         * whose task has this id. Group and unit rows have no task and are skipped.
         */
        int select(CourseTaskBean bean) {
            mSelectedTaskId = bean.id;
            notifyDataSetChanged();
            for (int i = 0; i < mRows.size(); i++) {
                if (mRows.get(i).task != null && mRows.get(i).task.id == bean.id) {
                    return i;
                }
            }
            return -1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_task, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CourseItemBean item = mRows.get(position);
            TextView tvTitle = holder.itemView.findViewById(R.id.tv_task_title);
            TextView tvType = holder.itemView.findViewById(R.id.tv_task_type);
            // A row counts as a lesson only when it has the LESSON type and a task; anything else
            // is drawn as a title row.
            boolean isLesson = CourseItemType.LESSON.toString().equals(item.type) && item.task != null;
            if (isLesson) {
                tvTitle.setText(item.task.title);
                tvTitle.setTextColor(item.task.id == mSelectedTaskId ? Color.parseColor("#03C777") : Color.parseColor("#333333"));
                tvType.setVisibility(View.VISIBLE);
                // Label priority: finished first, then free when isFree is the string "1",
                // otherwise the task's type text.
                tvType.setText(item.task.isFinished() ? "已完成" : ("1".equals(item.task.isFree) ? "免费" : item.task.type));
                tvType.setCompoundDrawablesWithIntrinsicBounds(item.task.lock ? R.drawable.lesson_status_lock : 0, 0, 0, 0);
                // Lesson rows are indented further than title rows.
                holder.itemView.setPadding(48, 24, 24, 24);
                holder.itemView.setOnClickListener(v -> onTaskClick(item.task));
            } else {
                tvTitle.setText(item.title);
                tvTitle.setTextColor(Color.parseColor("#666666"));
                tvType.setVisibility(View.GONE);
                holder.itemView.setPadding(24, 24, 24, 24);
                // Views are recycled, so title rows must clear any click listener a lesson row may
                // have left on them.
                holder.itemView.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            return mRows.size();
        }
    }
}
