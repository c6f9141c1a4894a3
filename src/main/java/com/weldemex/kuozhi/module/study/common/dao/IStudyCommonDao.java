/*
 * Data-access contract for study progress: recording a footprint event for a target, reading the
 * user's progress on one course, and marking a course task finished or in progress with extra
 * options.
 */
package com.weldemex.kuozhi.module.study.common.dao;

import com.weldemex.kuozhi.bean.study.common.CourseLearningProgress;
import com.weldemex.kuozhi.bean.study.common.FootPrintRes;
import com.weldemex.kuozhi.bean.study.common.TaskEvent;

import java.util.Map;

import rx.Observable;

public interface IStudyCommonDao {

    Observable<FootPrintRes> upStudyHistory(String token, String targetType, int targetId, String event);

    Observable<CourseLearningProgress> getMyCourseLearningProgress(int courseId, String token);

    Observable<TaskEvent> setCourseTaskFinish(String token, int courseId, int taskId);

    Observable<TaskEvent> setCourseTaskDoing(String token, int courseId, int taskId, Map<String,String> postOptions);
}
