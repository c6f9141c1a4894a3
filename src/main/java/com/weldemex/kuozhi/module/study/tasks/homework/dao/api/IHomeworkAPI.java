/*
 * Contract for the homework network calls: one method per HomeworkAPI endpoint, each taking the
 * auth token as a plain argument and returning an Observable.
 */
package com.weldemex.kuozhi.module.study.tasks.homework.dao.api;

import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean_v3;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWReportBean;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;

public interface IHomeworkAPI {

    Observable<HWBean> getHomework(int routes, String token);

    Observable<HWBean> getHomeworkInfoResult(int homeworkResultId, String token);

    Observable<LinkedHashMap<String, String>> postHomeworkResult(int homeworkResultId, Map<String, String> answers, String token);

    Observable<HWReportBean> getHomeworkResultReport(int homeworkResultId, String token);

    /**
     * The v3 methods put the token first, while the older ones put it last, so callers must match
     * each order.
     */
    Observable<HWBean_v3> getHomework_v3(String token, int homeworkId, String targetType, int taskId);

    Observable<HWBean_v3> getHomeworkInfoResult_v3(String token, int homeworkId, int resultId);

    Observable<LinkedHashMap<String, String>> postHomeworkResult_v3(String token, int homeworkId, int resultId, Map<String, String> results);

}
