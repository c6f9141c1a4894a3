/*
 * Test paper service: each call builds a TestpaperAPI with the app's current token, always sends
 * "task" as the target type, and composes RxUtils.switch2Main onto the reply.
 * getTestpaperInfoResult reuses getTestpaperResult and then converts the v3 sheet with homework,
 * which copies the question tree recursively.
 */
package com.weldemex.kuozhi.module.study.tasks.testpaper.service;

import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean_v3;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWQuestionBean;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWQuestionBean_v3;
import com.weldemex.kuozhi.bean.study.tasks.testpaper.TestpaperInfo;
import com.weldemex.kuozhi.module.study.tasks.testpaper.dao.api.TestpaperAPI;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class TestpaperServiceImpl implements ITestpaperService {

    /**
     * Rebuilt on every call, so a changed token takes effect on the next request.
     */
    private TestpaperAPI api() {
        return HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token).createApi(TestpaperAPI.class);
    }

    @Override
    public Observable<TestpaperInfo> getTestpaperInfo(int testId, int taskId) {
        // The target type is fixed to "task", so this service only reaches papers attached to a
        // task, and taskId is sent as targetId.
        return api().getTestpaperInfo(testId, "task", taskId).compose(RxUtils.<TestpaperInfo>switch2Main());
    }

    @Override
    public Observable<HWBean_v3> startTestpaper(int testId, int taskId) {
        // Starting uses the same fixed target as the info read; the returned sheet's id is the
        // result id that later calls take.
        return api().startTestpaper(testId, "task", taskId).compose(RxUtils.<HWBean_v3>switch2Main());
    }

    @Override
    public Observable<LinkedHashMap<String, String>> handInTestpaper(int testId, int resultId, Map<String, String> answers) {
        return api().handInTestpaper(testId, resultId, answers).compose(RxUtils.<LinkedHashMap<String, String>>switch2Main());
    }

    @Override
    public Observable<HWBean_v3> getTestpaperResult(int resultId) {
        return api().getTestpaperResult(resultId).compose(RxUtils.<HWBean_v3>switch2Main());
    }

    @Override
    public Observable<HWBean> getTestpaperInfoResult(int resultId) {
        // The map is applied after the scheduling transformer inside getTestpaperResult, so the
        // conversion runs wherever that transformer delivers items.
        return getTestpaperResult(resultId).map(TestpaperServiceImpl::homework);
    }

    /**
     * A v3 sheet as the homework screen's HWBean: its id as resultId, its questions with answers and results.
     */
    public static HWBean homework(HWBean_v3 sheet) {
        // Only the id and the items are carried over; every other HWBean field keeps its default.
        HWBean homework = new HWBean();
        homework.setResultId(sheet.getId());
        homework.setItems(questions(sheet.getItems()));
        return homework;
    }

    /**
     * Copies question by question and recurses into each item's sub-items, so nested sub-questions
     * keep their whole tree. A null list maps to null, not to an empty list, and an empty list
     * gives an empty list.
     */
    private static List<HWQuestionBean> questions(List<HWQuestionBean_v3> items) {
        if (items == null) {
            return null;
        }
        List<HWQuestionBean> questions = new ArrayList<>();
        for (HWQuestionBean_v3 item : items) {
            HWQuestionBean question = new HWQuestionBean();
            question.setId(item.getId());
            question.setType(item.getType());
            question.setStem(item.getStem());
            question.setAnalysis(item.getAnalysis());
            question.setMetas(item.getMetas());
            question.setAnswer(item.getAnswer());
            question.setResult(item.getResult());
            // Recursion depth follows the nesting depth of the data; a leaf whose items are null
            // gets null here.
            question.setItems(questions(item.getItems()));
            questions.add(question);
        }
        return questions;
    }
}
