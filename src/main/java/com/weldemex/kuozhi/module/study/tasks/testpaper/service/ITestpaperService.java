package com.weldemex.kuozhi.module.study.tasks.testpaper.service;

import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean_v3;
import com.weldemex.kuozhi.bean.study.tasks.testpaper.TestpaperInfo;

import rx.Observable;

public interface ITestpaperService {
    Observable<TestpaperInfo> getTestpaperInfo(int testId, int taskId);

    Observable<HWBean_v3> startTestpaper(int testId, int taskId);

    Observable<HWBean_v3> getTestpaperResult(int resultId);
}
