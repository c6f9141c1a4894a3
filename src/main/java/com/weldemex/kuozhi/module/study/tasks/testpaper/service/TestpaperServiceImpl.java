package com.weldemex.kuozhi.module.study.tasks.testpaper.service;

import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean_v3;
import com.weldemex.kuozhi.bean.study.tasks.testpaper.TestpaperInfo;
import com.weldemex.kuozhi.module.study.tasks.testpaper.dao.api.TestpaperAPI;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;

public class TestpaperServiceImpl implements ITestpaperService {

    private TestpaperAPI api() {
        return HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token).createApi(TestpaperAPI.class);
    }

    @Override
    public Observable<TestpaperInfo> getTestpaperInfo(int testId, int taskId) {
        return api().getTestpaperInfo(testId, "task", taskId).compose(RxUtils.<TestpaperInfo>switch2Main());
    }

    @Override
    public Observable<HWBean_v3> startTestpaper(int testId, int taskId) {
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
}
