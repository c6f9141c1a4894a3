/*
 * Reuses the parent's list and presenter. It differs only in where the first catalog comes from
 * and in how finish events are subscribed, and it adds a handler that highlights the task just
 * finished.
 */
package com.weldemex.kuozhi.ui.study.task.catalog;

import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.ui.study.common.helper.TaskFinishHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程页的目录模块：先显示课程页已取到的目录（参数 "tasks"），再从服务端刷新进度。
 */
public class CourseTasksGammaFragment extends CourseTasksFragment {

    @Override
    @SuppressWarnings("unchecked")
    protected void loadTasks() {
        List<CourseItemBean> tasks = (List<CourseItemBean>) requireArguments().getSerializable("tasks");
        // A missing or empty list falls back to the presenter, which loads both the catalog and
        // the progress.
        if (tasks == null || tasks.isEmpty()) {
            super.loadTasks();
            return;
        }
        showCourseTasks(CourseTasksPresenter.convert(tasks), false);
        mPresenter.updateCourseProgress();
    }

    /**
     * Declared again without sticky, unlike the parent's handler.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishTask(MessageEvent event) {
        super.onFinishTask(event);
    }

    @Override
    @Subscribe(sticky = true)
    public void onReceiveMessage(MessageEvent event) {
        super.onReceiveMessage(event);
    }

    /**
     * Back from a task (type 4): scroll to where I am now.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackStudy(MessageEvent event) {
        // The same finish event also reaches onFinishTask, which reloads the list. Here only the
        // highlight changes; the returned position is not used to scroll.
        if (event.getType() == TaskFinishHelper.TASK_FINISH && event.getMessageBody() instanceof com.weldemex.kuozhi.bean.study.task.CourseTaskBean) {
            setCurrentClickItem((com.weldemex.kuozhi.bean.study.task.CourseTaskBean) event.getMessageBody());
        }
    }
}
