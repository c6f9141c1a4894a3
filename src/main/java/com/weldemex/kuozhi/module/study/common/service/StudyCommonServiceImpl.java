/*
 * Implements the study service by forwarding each call, with its arguments untouched, to a
 * StudyCommonDaoImpl. It returns that DAO's Observable as is and adds no caching, checks or thread
 * handling of its own.
 */
package com.weldemex.kuozhi.module.study.common.service;

import com.weldemex.kuozhi.bean.study.common.CourseLearningProgress;
import com.weldemex.kuozhi.bean.study.common.FootPrintRes;
import com.weldemex.kuozhi.bean.study.common.TaskEvent;
import com.weldemex.kuozhi.module.study.common.dao.IStudyCommonDao;
import com.weldemex.kuozhi.module.study.common.dao.StudyCommonDaoImpl;

import java.util.Map;

import rx.Observable;

public class StudyCommonServiceImpl implements IStudyCommonService {

    /**
     * Each service instance gets a fixed StudyCommonDaoImpl; there is no constructor or setter for
     * supplying a different IStudyCommonDao.
     */
    private IStudyCommonDao studyCommonDao = new StudyCommonDaoImpl();

    @Override
    public Observable<FootPrintRes> upStudyHistory(String token, String targetType, int targetId, String event) {
        return studyCommonDao.upStudyHistory(token, targetType, targetId, event);
    }

    /**
     * Passes courseId first and token second, keeping the order the interface uses for this method
     * only.
     */
    @Override
    public Observable<CourseLearningProgress> getMyCourseLearningProgress(int courseId, String token) {
        return studyCommonDao.getMyCourseLearningProgress(courseId, token);
    }

    @Override
    public Observable<TaskEvent> setCourseTaskFinish(String token, int courseId, int taskId) {
        return studyCommonDao.setCourseTaskFinish(token, courseId, taskId);
    }

    @Override
    public Observable<TaskEvent> setCourseTaskDoing(String token, int courseId, int taskId, Map<String, String> body) {
        return studyCommonDao.setCourseTaskDoing(token, courseId, taskId, body);
    }
}
