/*
 * Exercise data access that hands each request, with its arguments unchanged, to one IExerciseAPI
 * and returns that call's Observable as is. No scheduling, caching or mapping is added at this
 * layer. The older methods take the exercise id before the token, while the _v3 methods take the
 * token first. Keep the interface's argument order exactly, because the ids and the token sit in
 * different places in the two families.
 */
package com.weldemex.kuozhi.module.study.tasks.exercise.dao;

import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean_v3;
import com.weldemex.kuozhi.module.study.tasks.exercise.dao.api.ExerciseAPIImpl;
import com.weldemex.kuozhi.module.study.tasks.exercise.dao.api.IExerciseAPI;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;

/**
 * Passes every call through to ExerciseAPIImpl.
 */
public class ExerciseDaoImpl implements IExerciseDao {
    /**
     * Set once in the constructor and never reassigned, so every call on one DAO goes through the
     * same API object.
     */
    private IExerciseAPI exerciseAPI;

    public ExerciseDaoImpl() {
        exerciseAPI = new ExerciseAPIImpl();
    }

    @Override
    public Observable<HWBean> getExercise(int exerciseId, String token) {
        return exerciseAPI.getExercise(exerciseId, token);
    }

    @Override
    public Observable<HWBean> getExerciseInfoResult(int exerciseId, String token) {
        return exerciseAPI.getExerciseInfoResult(exerciseId, token);
    }

    @Override
    public Observable<LinkedHashMap<String, String>> postExerciseResult(int exerciseId, Map<String, String> questionForm, String token) {
        return exerciseAPI.postExerciseResult(exerciseId, questionForm, token);
    }

    @Override
    public Observable<HWBean_v3> getExercise_v3(String token, int exerciseId, String targetType, int targetId) {
        // targetType and targetId are forwarded exactly as the caller gave them; no default target
        // is filled in here.
        return exerciseAPI.getExercise_v3(token, exerciseId, targetType, targetId);
    }

    @Override
    public Observable<HWBean_v3> getExerciseInfoResult_v3(String token, int exerciseId, int resultId) {
        return exerciseAPI.getExerciseInfoResult_v3(token, exerciseId, resultId);
    }

    @Override
    public Observable<LinkedHashMap<String, String>> postExerciseResult_v3(String token, int exerciseId, int resultId, Map<String, String> questionForm) {
        // The result id chooses which attempt the answers belong to, and questionForm travels
        // untouched.
        return exerciseAPI.postExerciseResult_v3(token, exerciseId, resultId, questionForm);
    }
}
