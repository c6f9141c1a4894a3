/*
 * Declares the homework data calls as rx Observables. Four older calls return HWBean, HWReportBean
 * or a string map. Three v3 calls return HWBean_v3 or a string map. The token is the last
 * parameter in the older calls and the first in the v3 calls.
 */
package com.weldemex.kuozhi.module.study.tasks.homework.dao;

import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean_v3;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWReportBean;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;

public interface IHomeworkDao {
    Observable<HWBean> getHomework(int homeworkId, String token);

    Observable<HWBean> getHomeworkInfoResult(int homeworkId, String token);

    /**
     * Only the older set has a report call, and no v3 counterpart of getHomeworkResultReport is
     * declared.
     */
    Observable<HWReportBean> getHomeworkResultReport(int homeworkId, String token);

    Observable<LinkedHashMap<String, String>> postHomeworkResult(int homeworkId, Map<String, String> questionForm, String token);

    Observable<HWBean_v3> getHomework_v3(String token, int homeworkId, String targetType, int targetId);

    Observable<HWBean_v3> getHomeworkInfoResult_v3(String token, int homeworkId, int resultId);

    Observable<LinkedHashMap<String, String>> postHomeworkResult_v3(String token, int homeworkId, int resultId, Map<String, String> questionForm);
}
