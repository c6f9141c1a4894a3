/*
 * Supplies exercises, graded results and answer submission to callers as HWBean, whichever API
 * version serves them. Each method checks the version gate and takes one of two branches. The v3
 * branch calls the v3 DAO method and rebuilds its HWBean_v3 reply as an HWBean tree. The older
 * branch calls the older DAO method, whose reply is already an HWBean. On v3, getExercise sets
 * resultId on the bean it returns, and the result and submit calls take that resultId back, so on
 * v3 a result must come from getExercise before those two calls can address it.
 */
package com.weldemex.kuozhi.module.study.tasks.exercise.service;

import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean_v3;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWQuestionBean;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWQuestionBean_v3;
import com.weldemex.kuozhi.module.study.tasks.exercise.dao.ExerciseDaoImpl;
import com.weldemex.kuozhi.module.study.tasks.exercise.dao.IExerciseDao;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.CompatibleUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * Chooses the v3 or the older exercise endpoints by CompatibleUtils.isSupportVersion(6). It
 * converts v3 replies to HWBean so callers see a single model. The token is read from
 * WeldemexApp.app on every call.
 */
public class ExerciseServiceImpl implements IExerciseService {
    /**
     * Assigned only in the constructor, so every request goes through one ExerciseDaoImpl per
     * service instance.
     */
    private IExerciseDao mExerciseDao;

    public ExerciseServiceImpl() {
        mExerciseDao = new ExerciseDaoImpl();
    }

    @Override
    public Observable<HWBean> getExercise(int exerciseId, int targetId) {
        // On v3 the exercise is requested with targetType fixed to "task" and the caller's
        // targetId. The older branch at the end does not use targetId.
        if (CompatibleUtils.isSupportVersion(6)) {
            return mExerciseDao.getExercise_v3(WeldemexApp.app.token, exerciseId, "task", targetId)
                    .flatMap(new Func1<HWBean_v3, Observable<? extends HWBean>>() {
                        @Override
                        public Observable<? extends HWBean> call(HWBean_v3 hwBean_v) {
                            // Copies id, type, stem, analysis and metas for each question. Answer
                            // and result are not copied here, unlike in getExerciseInfoResult.
                            HWBean hwBean = new HWBean();
                            List<HWQuestionBean> hwQuestionBeanList = new ArrayList<>();
                            for (HWQuestionBean_v3 hwQuestionBean_v : hwBean_v.getItems()) {
                                HWQuestionBean hwQuestionBean = new HWQuestionBean();
                                hwQuestionBean.setId(hwQuestionBean_v.getId());
                                hwQuestionBean.setType(hwQuestionBean_v.getType());
                                hwQuestionBean.setStem(hwQuestionBean_v.getStem());
                                hwQuestionBean.setAnalysis(hwQuestionBean_v.getAnalysis());
                                hwQuestionBean.setMetas(hwQuestionBean_v.getMetas());
                                // Sub-questions are copied one level deep only, and a
                                // sub-question's own items are not carried over. When the v3
                                // question has no items, setItems is never called on the converted
                                // question.
                                if (hwQuestionBean_v.getItems() != null) {
                                    List<HWQuestionBean> items = new ArrayList<>();
                                    for (HWQuestionBean_v3 items_v : hwQuestionBean_v.getItems()) {
                                        HWQuestionBean item = new HWQuestionBean();
                                        item.setId(items_v.getId());
                                        item.setType(items_v.getType());
                                        item.setStem(items_v.getStem());
                                        item.setAnalysis(items_v.getAnalysis());
                                        item.setMetas(items_v.getMetas());
                                        items.add(item);
                                    }
                                    hwQuestionBean.setItems(items);
                                }
                                hwQuestionBeanList.add(hwQuestionBean);
                            }
                            // The v3 reply's own id becomes resultId, which postExerciseResult and
                            // getExerciseInfoResult take back. For example, a reply with id 42
                            // gives a bean with resultId 42, and its answers are then PUT to
                            // exercises/{exerciseId}/results/42.
                            hwBean.setResultId(hwBean_v.getId());
                            hwBean.setItems(hwQuestionBeanList);
                            return Observable.just(hwBean);
                        }
                    });
        }
        // The older path is a single GET of exercise/{exerciseId}, whose reply is used as is
        // without conversion.
        return mExerciseDao.getExercise(exerciseId, WeldemexApp.app.token);
    }

    @Override
    public Observable<HWBean> getExerciseInfoResult(final int exerciseId, int resultId) {
        if (CompatibleUtils.isSupportVersion(6)) {
            // Reads the result stored under resultId. The conversion below also copies answer and
            // result, at both the question and the sub-question level.
            return mExerciseDao.getExerciseInfoResult_v3(WeldemexApp.app.token, exerciseId, resultId)
                    .flatMap(new Func1<HWBean_v3, Observable<? extends HWBean>>() {
                        @Override
                        public Observable<? extends HWBean> call(HWBean_v3 hwBeanV) {
                            HWBean hwBean = new HWBean();
                            List<HWQuestionBean> hwQuestionBeanList = new ArrayList<>();
                            for (HWQuestionBean_v3 hwQuestionBean_v : hwBeanV.getItems()) {
                                HWQuestionBean hwQuestionBean = new HWQuestionBean();
                                hwQuestionBean.setId(hwQuestionBean_v.getId());
                                hwQuestionBean.setType(hwQuestionBean_v.getType());
                                hwQuestionBean.setStem(hwQuestionBean_v.getStem());
                                hwQuestionBean.setAnswer(hwQuestionBean_v.getAnswer());
                                hwQuestionBean.setAnalysis(hwQuestionBean_v.getAnalysis());
                                hwQuestionBean.setMetas(hwQuestionBean_v.getMetas());
                                hwQuestionBean.setResult(hwQuestionBean_v.getResult());
                                if (hwQuestionBean_v.getItems() != null) {
                                    List<HWQuestionBean> items = new ArrayList<>();
                                    for (HWQuestionBean_v3 items_v : hwQuestionBean_v.getItems()) {
                                        HWQuestionBean item = new HWQuestionBean();
                                        item.setId(items_v.getId());
                                        item.setType(items_v.getType());
                                        item.setStem(items_v.getStem());
                                        item.setAnswer(items_v.getAnswer());
                                        item.setAnalysis(items_v.getAnalysis());
                                        item.setMetas(items_v.getMetas());
                                        item.setResult(items_v.getResult());
                                        items.add(item);
                                    }
                                    hwQuestionBean.setItems(items);
                                }
                                hwQuestionBeanList.add(hwQuestionBean);
                            }
                            // resultId is left unset on this bean, unlike in getExercise.
                            hwBean.setItems(hwQuestionBeanList);
                            return Observable.just(hwBean);
                        }
                    });
        }
        // The older result call is keyed by exerciseId alone, so resultId has no effect in this
        // branch.
        return mExerciseDao.getExerciseInfoResult(exerciseId, WeldemexApp.app.token);
    }

    @Override
    public Observable<LinkedHashMap<String, String>> postExerciseResult(int exerciseId, int resultId, Map<String, String> questionForm) {
        // v3 submits by PUT to the result named by resultId. The older branch POSTs to
        // exercise_results/{exerciseId} and ignores resultId. questionForm is passed through
        // unchanged in both branches.
        if (CompatibleUtils.isSupportVersion(6)) {
            return mExerciseDao.postExerciseResult_v3(WeldemexApp.app.token, exerciseId, resultId, questionForm);
        }
        return mExerciseDao.postExerciseResult(exerciseId, questionForm, WeldemexApp.app.token);
    }
}
