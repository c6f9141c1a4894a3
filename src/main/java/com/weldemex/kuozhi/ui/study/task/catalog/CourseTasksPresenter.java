/*
 * Loads the course's catalog as a "tree", converts it into ordered groups of rows for the view,
 * and separately fetches my learning progress. Both requests go through SimpleSubscriber with the
 * shared mSubscriptions. Both read mProjectId, so setCourseProject must come first. A full
 * subscribe loads both; after a finished task the view asks for each again, and the list comes
 * back with notifyDiff true.
 */
package com.weldemex.kuozhi.ui.study.task.catalog;

import com.weldemex.kuozhi.bean.study.common.CourseLearningProgress;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.bean.study.task.CourseItemType;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.module.study.common.service.IStudyCommonService;
import com.weldemex.kuozhi.module.study.common.service.StudyCommonServiceImpl;
import com.weldemex.kuozhi.module.study.task.service.ITaskService;
import com.weldemex.kuozhi.module.study.task.service.TaskServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程目录：按章（或节）分组的任务，以及我的学习进度。
 */
public class CourseTasksPresenter extends BaseRecyclePresenter implements CourseTasksContract.Presenter {
    private final CourseTasksContract.View mView;
    private int mProjectId;
    private ITaskService mTaskService = new TaskServiceImpl();
    private IStudyCommonService mStudyCommonService = new StudyCommonServiceImpl();

    public CourseTasksPresenter(CourseTasksContract.View view) {
        mView = view;
    }

    @Override
    public void subscribe() {
        // notifyDiff is false for this initial load; later reloads from
        // updateCourseTaskItemWithLessonStatus pass true.
        loadTasks(false);
        updateCourseProgress();
    }

    @Override
    public void setCourseProject(int projectId) {
        mProjectId = projectId;
    }

    private void loadTasks(boolean notifyDiff) {
        mTaskService.getCourseItemWithLessons(mProjectId, "tree", WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<List<CourseItemBean>>(mSubscriptions) {
                    @Override
                    public void onNext(List<CourseItemBean> items) {
                        mView.showCourseTasks(convert(items), notifyDiff);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mView.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void updateCourseProgress() {
        // A guest has no personal progress, so no request is made and the view's progress bar
        // stays hidden.
        if (!UserHelper.isLogin()) {
            return;
        }
        mStudyCommonService.getMyCourseLearningProgress(mProjectId, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<CourseLearningProgress>(mSubscriptions) {
                    @Override
                    public void onNext(CourseLearningProgress progress) {
                        mView.showLearnProgress(progress);
                        // Progress at or above 100 counts as finished: 100 gives learnFinished
                        // true and 99 gives false.
                        mView.showNextTaskOnCover(progress.nextTask, progress.progress >= 100);
                    }
                });
    }

    @Override
    public void updateCourseTaskItemWithLessonStatus() {
        loadTasks(true);
    }

    @Override
    public void getNextTaskLocation(Map<CourseItemBean, List<CourseItemBean>> courseTaskMapInfo, CourseTaskBean nextTask) {
        if (nextTask == null) {
            return;
        }
        // Mirrors the view's flattening: the increment before each group steps past its header
        // row, and each child that does not match adds one. With A holding a1 and a2 and B holding
        // b1, b1 is reported at 4, its row index after A, a1, a2 and B. A task not in the map
        // reports nothing.
        int position = 0;
        for (Map.Entry<CourseItemBean, List<CourseItemBean>> entry : courseTaskMapInfo.entrySet()) {
            position++;
            for (CourseItemBean item : entry.getValue()) {
                if (item.task != null && item.task.id == nextTask.id) {
                    mView.setTaskLocation(position, nextTask);
                    return;
                }
                position++;
            }
        }
    }

    /**
     * The "tree" catalog is chapters holding units holding tasks. Each chapter (or, when the course
     * has one hidden root, each of its units) becomes a group whose value lists the lesson rows of
     * all tasks below it, in order.
     */
    public static Map<CourseItemBean, List<CourseItemBean>> convert(List<CourseItemBean> items) {
        Map<CourseItemBean, List<CourseItemBean>> groups = new LinkedHashMap<>();
        if (items == null || items.isEmpty()) {
            return groups;
        }
        List<CourseItemBean> roots = items;
        // For example, one root with isExist 0 holding units U1 and U2 yields two groups, U1 and
        // U2.
        if (items.size() == 1 && items.get(0).isExist == 0 && items.get(0).children != null) {
            roots = items.get(0).children;
        }
        for (CourseItemBean group : roots) {
            List<CourseItemBean> lessons = new ArrayList<>();
            collectLessons(group, lessons);
            groups.put(group, lessons);
        }
        return groups;
    }

    private static void collectLessons(CourseItemBean item, List<CourseItemBean> lessons) {
        // The item's own tasks come first, as LESSON rows numbered with the item's number, then
        // each child in order.
        if (item.tasks != null) {
            for (CourseTaskBean task : item.tasks) {
                lessons.add(CourseItemBean.convert(task, item.number, CourseItemType.LESSON.toString()));
            }
        }
        if (item.children != null) {
            for (CourseItemBean child : item.children) {
                // A visible unit also becomes a row of its own just before its tasks, so groups
                // hold unit titles as well as lessons. The recursion still visits children that
                // are not added.
                if (child.isExist == 1 && CourseItemType.UNIT.toString().equals(child.type)) {
                    lessons.add(child);
                }
                collectLessons(child, lessons);
            }
        }
    }
}
