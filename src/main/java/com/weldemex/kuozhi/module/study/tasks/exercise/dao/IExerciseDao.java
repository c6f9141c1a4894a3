/*
 * Contract for fetching an exercise, reading a finished attempt and submitting answers. The older
 * form returns HWBean; the _v3 form returns HWBean_v3 and also carries a target or a result id.
 */
package com.weldemex.kuozhi.module.study.tasks.exercise.dao;

import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean_v3;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;

/**
 * Exercise data access; same methods and argument order as IExerciseAPI.
 */
public interface IExerciseDao {
    Observable<HWBean> getExercise(int exerciseId, String token);

    Observable<HWBean> getExerciseInfoResult(int exerciseId, String token);

    /**
     * The reply is a string map whose keys this interface does not fix.
     */
    Observable<LinkedHashMap<String, String>> postExerciseResult(int exerciseId, Map<String, String> questionForm, String token);

    Observable<HWBean_v3> getExercise_v3(String token, int exerciseId, String targetType, int targetId);

    Observable<HWBean_v3> getExerciseInfoResult_v3(String token, int exerciseId, int resultId);

    Observable<LinkedHashMap<String, String>> postExerciseResult_v3(String token, int exerciseId, int resultId, Map<String, String> questionForm);
}
