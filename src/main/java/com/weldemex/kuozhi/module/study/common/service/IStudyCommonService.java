/*
 * Declares four study-progress calls, each answered as an Observable. StudyCommonServiceImpl
 * satisfies it by handing every call unchanged to an IStudyCommonDao.
 */
package com.weldemex.kuozhi.module.study.common.service;

import com.weldemex.kuozhi.bean.study.common.CourseLearningProgress;
import com.weldemex.kuozhi.bean.study.common.FootPrintRes;
import com.weldemex.kuozhi.bean.study.common.TaskEvent;

import java.util.Map;

import rx.Observable;

/**
 * Course study actions, each returning an Rx Observable. setCourseTaskDoing also sends a body
 * map.
 */
public interface IStudyCommonService {

    Observable<FootPrintRes> upStudyHistory(String token, String targetType, int targetId, String event);

    /**
     * Here courseId comes before token, unlike the other three calls, so callers must not swap the
     * two.
     */
    Observable<CourseLearningProgress> getMyCourseLearningProgress(int courseId, String token);

    Observable<TaskEvent> setCourseTaskFinish(String token, int courseId, int taskId);

    Observable<TaskEvent> setCourseTaskDoing(String token, int courseId, int taskId, Map<String, String> body);
}
