/*
 * Passes each study-progress call unchanged to an IStudyCommonAPI, adding no caching, mapping or
 * validation, so callers receive exactly the Observables the API layer builds.
 */
package com.weldemex.kuozhi.module.study.common.dao;

import com.weldemex.kuozhi.bean.study.common.CourseLearningProgress;
import com.weldemex.kuozhi.bean.study.common.FootPrintRes;
import com.weldemex.kuozhi.bean.study.common.TaskEvent;
import com.weldemex.kuozhi.module.study.common.dao.api.IStudyCommonAPI;
import com.weldemex.kuozhi.module.study.common.dao.api.StudyCommonAPIImpl;

import java.util.Map;

import rx.Observable;

public class StudyCommonDaoImpl implements IStudyCommonDao {

    /**
     * Assigned only in the constructor, so every instance talks to a StudyCommonAPIImpl.
     */
    private IStudyCommonAPI studyCommonAPI;

    public StudyCommonDaoImpl() {
        this.studyCommonAPI = new StudyCommonAPIImpl();
    }

    @Override
    public Observable<FootPrintRes> upStudyHistory(String token, String targetType, int targetId, String event) {
        return studyCommonAPI.upStudyHistory(token, targetType, targetId, event);
    }

    @Override
    public Observable<CourseLearningProgress> getMyCourseLearningProgress(int courseId, String token) {
        return studyCommonAPI.getMyCourseLearningProgress(courseId, token);
    }

    @Override
    public Observable<TaskEvent> setCourseTaskFinish(String token, int courseId, int taskId) {
        // The token comes first here, matching the API interface, while
        // getMyCourseLearningProgress takes it last.
        return studyCommonAPI.setCourseTaskFinish(token,courseId,taskId);
    }

    @Override
    public Observable<TaskEvent> setCourseTaskDoing(String token, int courseId, int taskId, Map<String, String> postOptions) {
        return studyCommonAPI.setCourseTaskDoing(token,courseId,taskId,postOptions);
    }
}
