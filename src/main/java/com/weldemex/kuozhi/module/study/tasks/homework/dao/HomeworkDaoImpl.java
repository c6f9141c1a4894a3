/*
 * Passes each homework request straight to a HomeworkAPIImpl created in the constructor. Arguments
 * keep their order, with no conversion and no version check. The older calls return HWBean,
 * HWReportBean or a string map as the API gives them. The v3 calls return raw HWBean_v3 replies,
 * so any conversion to HWBean happens above this layer.
 */
package com.weldemex.kuozhi.module.study.tasks.homework.dao;

import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean_v3;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWReportBean;
import com.weldemex.kuozhi.module.study.tasks.homework.dao.api.HomeworkAPIImpl;
import com.weldemex.kuozhi.module.study.tasks.homework.dao.api.IHomeworkAPI;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.http.FieldMap;

import rx.Observable;

public class HomeworkDaoImpl implements IHomeworkDao {
    /**
     * Assigned only in the constructor, so all calls on one DAO share a single API object.
     */
    private IHomeworkAPI homeworkAPI;

    public HomeworkDaoImpl() {
        homeworkAPI = new HomeworkAPIImpl();
    }

    @Override
    public Observable<HWBean> getHomework(int homeworkId, String token) {
        return homeworkAPI.getHomework(homeworkId, token);
    }

    @Override
    public Observable<HWBean> getHomeworkInfoResult(int homeworkId, String token) {
        return homeworkAPI.getHomeworkInfoResult(homeworkId, token);
    }

    @Override
    public Observable<HWReportBean> getHomeworkResultReport(int homeworkId, String token) {
        return homeworkAPI.getHomeworkResultReport(homeworkId, token);
    }

    /**
     * The token comes last here, but first in the v3 methods below.
     */
    @Override
    public Observable<LinkedHashMap<String, String>> postHomeworkResult(int homeworkId, @FieldMap Map<String, String> questionForm, String token) {
        return homeworkAPI.postHomeworkResult(homeworkId, questionForm, token);
    }

    @Override
    public Observable<HWBean_v3> getHomework_v3(String token, int homeworkId, String targetType, int targetId) {
        return homeworkAPI.getHomework_v3(token, homeworkId, targetType, targetId);
    }

    @Override
    public Observable<HWBean_v3> getHomeworkInfoResult_v3(String token, int homeworkId, int resultId) {
        return homeworkAPI.getHomeworkInfoResult_v3(token, homeworkId, resultId);
    }

    @Override
    public Observable<LinkedHashMap<String, String>> postHomeworkResult_v3(String token, int homeworkId, int resultId, Map<String, String> questionForm) {
        return homeworkAPI.postHomeworkResult_v3(token, homeworkId, resultId, questionForm);
    }
}
