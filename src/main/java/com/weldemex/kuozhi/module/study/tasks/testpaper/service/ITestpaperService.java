/*
 * Test paper calls. Reading and starting a paper take the paper and task ids, while hand-in and
 * the result reads take a result id instead.
 */
package com.weldemex.kuozhi.module.study.tasks.testpaper.service;

import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean_v3;
import com.weldemex.kuozhi.bean.study.tasks.testpaper.TestpaperInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;

public interface ITestpaperService {
    Observable<TestpaperInfo> getTestpaperInfo(int testId, int taskId);

    Observable<HWBean_v3> startTestpaper(int testId, int taskId);

    /**
     * answers is passed straight through as the hand-in form fields.
     */
    Observable<LinkedHashMap<String, String>> handInTestpaper(int testId, int resultId, Map<String, String> answers);

    Observable<HWBean_v3> getTestpaperResult(int resultId);

    /**
     * Same data as getTestpaperResult, but returned in the older HWBean form.
     */
    Observable<HWBean> getTestpaperInfoResult(int resultId);
}
