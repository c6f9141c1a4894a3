/*
 * Homework operations whose callers need not know which server API family answers; no token
 * parameter appears here.
 */
package com.weldemex.kuozhi.module.study.tasks.homework.service;

import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWReportBean;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;

public interface IHomeworkService {

    Observable<HWBean> getHomework(int homeworkId, int taskId);

    Observable<HWBean> getHomeworkInfoResult(int homeworkId, int resultId);

    Observable<LinkedHashMap<String, String>> postHomeworkResult(int targetId, int homeworkId, Map<String, String> results);

    Observable<HWReportBean> getHomeworkReport(int targetId, int homeworkId, int homeworkResultId);
}
