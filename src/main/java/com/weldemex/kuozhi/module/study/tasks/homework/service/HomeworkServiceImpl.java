/*
 * Fetches, converts and submits homework through an IHomeworkDao and passes the app-wide token on
 * each call. Every method first checks CompatibleUtils.isSupportVersion(6). When the check is
 * true, the method calls a v3 dao method; for reads, it then rebuilds the v3 tree inside flatMap.
 * When the check is false, it returns the older dao Observable unchanged. Conversions copy
 * top-level questions and one level of sub-questions; deeper levels are dropped. The dao field is
 * the only state kept between calls.
 */
package com.weldemex.kuozhi.module.study.tasks.homework.service;

import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean_v3;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWQuestionBean;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWQuestionBean_v3;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWQuestionItemResultBean;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWReportBean;
import com.weldemex.kuozhi.module.study.tasks.homework.dao.HomeworkDaoImpl;
import com.weldemex.kuozhi.module.study.tasks.homework.dao.IHomeworkDao;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.CompatibleUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * Picks the v3 or the older endpoint family on every call and maps v3 beans onto HWBean and
 * HWReportBean, so callers see one model. The token is read from WeldemexApp.app at call time.
 */
public class HomeworkServiceImpl implements IHomeworkService {

    /**
     * Created once in the constructor as a HomeworkDaoImpl and never reassigned.
     */
    private IHomeworkDao mHomeworkDao;

    public HomeworkServiceImpl() {
        mHomeworkDao = new HomeworkDaoImpl();
    }

    @Override
    public Observable<HWReportBean> getHomeworkReport(int targetId, int homeworkId, int resultId) {
        if (CompatibleUtils.isSupportVersion(6)) {
            return mHomeworkDao.getHomeworkInfoResult_v3(WeldemexApp.app.token, targetId, homeworkId)
                    .flatMap(new Func1<HWBean_v3, Observable<HWReportBean>>() {
                        @Override
                        public Observable<HWReportBean> call(HWBean_v3 homeworkV3) {
                            HWReportBean report = new HWReportBean();
                            List<HWQuestionItemResultBean> hwQuestionItemResultBeanList = new ArrayList<>();

                            // homeworkV3.getItems() must be non-null. A null list throws here, and
                            // because this runs inside flatMap, RxJava delivers the exception as
                            // onError rather than as a crash.
                            for (HWQuestionBean_v3 hwQuestionBeanV3 : homeworkV3.getItems()) {
                                HWQuestionItemResultBean hwQuestionItemResultBean = new HWQuestionItemResultBean();
                                hwQuestionItemResultBean.setQuestionType(hwQuestionBeanV3.getType());
                                // getResult() must be non-null for every question and
                                // sub-question; otherwise the call takes the same onError path.
                                hwQuestionItemResultBean.setStatus(hwQuestionBeanV3.getResult().getStatus());
                                // A question with no sub-items keeps the items value of a new
                                // HWQuestionItemResultBean. An empty list instead yields an empty
                                // subQuestions list.
                                if (hwQuestionBeanV3.getItems() != null) {
                                    List<HWQuestionItemResultBean> subQuestions = new ArrayList<>();
                                    // Sub-questions are mapped for type and status only; their own
                                    // items are not visited.
                                    for (HWQuestionBean_v3 subQuestion : hwQuestionBeanV3.getItems()) {
                                        HWQuestionItemResultBean subQuestionItemResultBean = new HWQuestionItemResultBean();
                                        subQuestionItemResultBean.setQuestionType(subQuestion.getType());
                                        subQuestionItemResultBean.setStatus(subQuestion.getResult().getStatus());
                                        subQuestions.add(subQuestionItemResultBean);
                                    }
                                    hwQuestionItemResultBean.setItems(subQuestions);
                                }
                                hwQuestionItemResultBeanList.add(hwQuestionItemResultBean);
                            }

                            // Example: a v3 result with id 42 and testId 7 yields a report whose
                            // id is 42 and whose homeworkId is 7.
                            report.setId(homeworkV3.getId());
                            report.setHomeworkId(homeworkV3.getTestId());
                            report.setUserId(homeworkV3.getUserId());
                            // passedStatus and status are copied unchanged; the per-question
                            // statuses come only from each getResult().
                            report.setPassedStatus(homeworkV3.getPassedStatus());
                            report.setStatus(homeworkV3.getStatus());

                            report.setItems(hwQuestionItemResultBeanList);
                            // Observable.just emits the one report and completes, so this flatMap
                            // acts as a one-to-one map.
                            return Observable.just(report);
                        }
                    });
        }
        // The older endpoint already returns an HWReportBean, so no mapping is applied.
        return mHomeworkDao.getHomeworkResultReport(resultId, WeldemexApp.app.token);
    }

    @Override
    public Observable<HWBean> getHomework(int homeworkId, int taskId) {
        if (CompatibleUtils.isSupportVersion(6)) {
            // targetType is fixed to "task".
            return mHomeworkDao.getHomework_v3(WeldemexApp.app.token, homeworkId, "task", taskId)
                    .flatMap(new Func1<HWBean_v3, Observable<HWBean>>() {
                        @Override
                        public Observable<HWBean> call(HWBean_v3 homeworkV3) {
                            HWBean homework = new HWBean();
                            List<HWQuestionBean> hwQuestionBeanList = new ArrayList<>();

                            // Each v3 question is rebuilt as a new HWQuestionBean in the same
                            // order, so positions in items match the v3 list.
                            for (HWQuestionBean_v3 hwQuestionBeanV3 : homeworkV3.getItems()) {
                                // Answer and result are left unset in this conversion, unlike in
                                // getHomeworkInfoResult.
                                HWQuestionBean hwQuestionBean = new HWQuestionBean();
                                hwQuestionBean.setId(hwQuestionBeanV3.getId());
                                hwQuestionBean.setType(hwQuestionBeanV3.getType());
                                hwQuestionBean.setStem(hwQuestionBeanV3.getStem());
                                hwQuestionBean.setAnalysis(hwQuestionBeanV3.getAnalysis());
                                hwQuestionBean.setMetas(hwQuestionBeanV3.getMetas());
                                if (hwQuestionBeanV3.getItems() != null) {
                                    List<HWQuestionBean> subQuestions = new ArrayList<>();
                                    for (HWQuestionBean_v3 subQuestion : hwQuestionBeanV3.getItems()) {
                                        HWQuestionBean subQuestionItemResultBean = new HWQuestionBean();
                                        subQuestionItemResultBean.setId(subQuestion.getId());
                                        subQuestionItemResultBean.setType(subQuestion.getType());
                                        subQuestionItemResultBean.setStem(subQuestion.getStem());
                                        subQuestionItemResultBean.setAnalysis(subQuestion.getAnalysis());
                                        subQuestionItemResultBean.setMetas(subQuestion.getMetas());
                                        subQuestions.add(subQuestionItemResultBean);
                                    }
                                    hwQuestionBean.setItems(subQuestions);
                                }
                                hwQuestionBeanList.add(hwQuestionBean);
                            }

                            // Only resultId and items are set on the HWBean. The v3 id goes into
                            // resultId, so an id of 42 gives a resultId of 42, and other HWBean
                            // fields keep their defaults.
                            homework.setResultId(homeworkV3.getId());
                            homework.setItems(hwQuestionBeanList);
                            return Observable.just(homework);
                        }
                    });
        }
        // The older branch uses only homeworkId as the homework route. taskId is ignored.
        return mHomeworkDao.getHomework(homeworkId, WeldemexApp.app.token);
    }

    @Override
    public Observable<HWBean> getHomeworkInfoResult(int homeworkId, int resultId) {
        if (CompatibleUtils.isSupportVersion(6)) {
            // Arguments go through in the order received: homeworkId, then resultId.
            return mHomeworkDao.getHomeworkInfoResult_v3(WeldemexApp.app.token, homeworkId, resultId)
                    .flatMap(new Func1<HWBean_v3, Observable<HWBean>>() {
                        @Override
                        public Observable<HWBean> call(HWBean_v3 homeworkV3) {
                            HWBean homework = new HWBean();
                            List<HWQuestionBean> hwQuestionBeanList = new ArrayList<>();

                            // getItems() must be non-null, as in getHomeworkReport. getResult()
                            // may be null here, because it is only copied, never dereferenced.
                            for (HWQuestionBean_v3 hwQuestionBeanV3 : homeworkV3.getItems()) {
                                HWQuestionBean hwQuestionBean = new HWQuestionBean();
                                hwQuestionBean.setId(hwQuestionBeanV3.getId());
                                hwQuestionBean.setType(hwQuestionBeanV3.getType());
                                hwQuestionBean.setStem(hwQuestionBeanV3.getStem());
                                hwQuestionBean.setAnswer(hwQuestionBeanV3.getAnswer());
                                hwQuestionBean.setAnalysis(hwQuestionBeanV3.getAnalysis());
                                hwQuestionBean.setMetas(hwQuestionBeanV3.getMetas());
                                hwQuestionBean.setResult(hwQuestionBeanV3.getResult());
                                if (hwQuestionBeanV3.getItems() != null) {
                                    List<HWQuestionBean> subQuestions = new ArrayList<>();
                                    for (HWQuestionBean_v3 subQuestion : hwQuestionBeanV3.getItems()) {
                                        HWQuestionBean subQuestionItemResultBean = new HWQuestionBean();
                                        subQuestionItemResultBean.setId(subQuestion.getId());
                                        subQuestionItemResultBean.setType(subQuestion.getType());
                                        subQuestionItemResultBean.setStem(subQuestion.getStem());
                                        subQuestionItemResultBean.setAnswer(subQuestion.getAnswer());
                                        subQuestionItemResultBean.setAnalysis(subQuestion.getAnalysis());
                                        subQuestionItemResultBean.setMetas(subQuestion.getMetas());
                                        subQuestionItemResultBean.setResult(subQuestion.getResult());
                                        subQuestions.add(subQuestionItemResultBean);
                                    }
                                    hwQuestionBean.setItems(subQuestions);
                                }
                                hwQuestionBeanList.add(hwQuestionBean);
                            }
                            // resultId is not set in this branch, unlike in getHomework.
                            homework.setItems(hwQuestionBeanList);
                            return Observable.just(homework);
                        }
                    });
        }
        // The older branch reads only resultId. homeworkId is ignored, the reverse of
        // getHomework.
        return mHomeworkDao.getHomeworkInfoResult(resultId, WeldemexApp.app.token);
    }

    @Override
    public Observable<LinkedHashMap<String, String>> postHomeworkResult(int targetId, int homeworkId, Map<String, String> results) {
        if (CompatibleUtils.isSupportVersion(6)) {
            // The v3 response is returned as is, because both branches emit the same LinkedHashMap
            // type and need no conversion.
            return mHomeworkDao.postHomeworkResult_v3(WeldemexApp.app.token, targetId, homeworkId, results);
        }
        return mHomeworkDao.postHomeworkResult(targetId, results, WeldemexApp.app.token);
    }
}
