/*
 * Implements ITaskService by creating a TaskAPI through HttpUtils for every call, attaching the
 * token when one is given, and passing every Observable through RxUtils.switch2Main. No request
 * state is kept between calls, and each method returns a new Observable.
 */
package com.weldemex.kuozhi.module.study.task.service;

import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CloudSDK;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.bean.study.task.MyLive;
import com.weldemex.kuozhi.module.study.task.dao.api.TaskAPI;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;

import java.util.List;

import rx.Observable;

public class TaskServiceImpl implements ITaskService {

    /**
     * Adds the token header before creating the API, so a fresh TaskAPI carries the token on each
     * call.
     */
    private TaskAPI api(String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(TaskAPI.class);
    }

    @Override
    public Observable<List<MyLive>> getMyLive(String start, String end, String token) {
        return api(token).getMyLive(start, end).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<CourseProject> getOpenCourseTask(int courseId) {
        // Built without addTokenHeader, matching the token-free signature in the interface.
        return HttpUtils.getInstance().createApi(TaskAPI.class).getOpenCourseTask(courseId)
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<CourseTaskBean> getCourseTask(int courseId, int taskId, String token) {
        return api(token).getCourseTask(courseId, taskId).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<LessonItemBean> getTask(int taskId, String token) {
        return api(token).getTask(taskId).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<LessonItemBean> getLiveReplay(int taskId, CloudSDK cloudSDK, String token) {
        // cloudSDK is read while the Observable is being built, so a null cloudSDK throws here
        // before any request is made.
        return api(token).getLiveReplay(taskId, cloudSDK.type, cloudSDK.globalId).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<List<CourseItemBean>> getCourseItems(int courseId, String token) {
        return api(token).getCourseItems(courseId).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<List<CourseItemBean>> getCourseItemWithLessons(int courseId, String format, String token) {
        // format is passed through unchanged to the endpoint.
        return api(token).getCourseItemWithLessons(courseId, format).compose(RxUtils.switch2Main());
    }
}
