/*
 * Declares the exercise operations offered to callers, all returning HWBean-based replies
 * whichever server version serves them.
 */
package com.weldemex.kuozhi.module.study.tasks.exercise.service;

import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;

public interface IExerciseService {
    Observable<HWBean> getExercise(int exerciseId, int targetId);

    Observable<HWBean> getExerciseInfoResult(int exerciseId, int resultId);

    Observable<LinkedHashMap<String, String>> postExerciseResult(int exerciseId, int resultId, Map<String, String> questionForm);
}
