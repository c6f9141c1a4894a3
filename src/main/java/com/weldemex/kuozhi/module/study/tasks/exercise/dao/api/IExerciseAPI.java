/*
 * Defines the exercise network calls that ExerciseAPIImpl fulfils, each returning an rx Observable
 * of the server reply.
 */
package com.weldemex.kuozhi.module.study.tasks.exercise.dao.api;

import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean_v3;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;

public interface IExerciseAPI {
    Observable<HWBean> getExercise(int exerciseId, String token);
    Observable<HWBean> getExerciseInfoResult(int exerciseId, String token);
    Observable<LinkedHashMap<String, String>> postExerciseResult(int exerciseId, Map<String, String> fields, String token);
    /**
     * The v3 methods take the token first, while the older three take it last. Here token and
     * targetType are both Strings, so swapping them still compiles.
     */
    Observable<HWBean_v3> getExercise_v3(String token, int exerciseId, String targetType, int targetId);
    Observable<LinkedHashMap<String, String>> postExerciseResult_v3(String token, int exerciseId, int resultId, Map<String, String> fields);
    Observable<HWBean_v3> getExerciseInfoResult_v3(String token, int exerciseId, int resultId);
}
