/*
 * Fetches homework and exercise summaries through a Retrofit API that is built on every call with
 * the app's current token. RxUtils.switch2Main is then composed onto each reply.
 */
package com.weldemex.kuozhi.module.study.tasks.homework.service;

import com.weldemex.kuozhi.bean.study.tasks.homework.HWSummaryBean;
import com.weldemex.kuozhi.module.study.tasks.homework.dao.api.HWSummaryAPI;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;

import rx.Observable;

public class HWSummaryServiceImpl implements IHWSummaryService {

    /**
     * A new API is built per request, so a token changed on WeldemexApp.app is used by the next
     * call without rebuilding this service.
     */
    private HWSummaryAPI api() {
        return HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token).createApi(HWSummaryAPI.class);
    }

    @Override
    public Observable<HWSummaryBean> getHomeworkSummary(int courseId, int taskId, int homeworkId) {
        // Arguments are reordered here: the service takes courseId, taskId, homeworkId, but the
        // API takes homeworkId first.
        return api().getHomeworkSummary(homeworkId, courseId, taskId).compose(RxUtils.<HWSummaryBean>switch2Main());
    }

    @Override
    public Observable<HWSummaryBean> getExerciseSummary(int courseId, int taskId, int exerciseId) {
        return api().getExerciseSummary(exerciseId, courseId, taskId).compose(RxUtils.<HWSummaryBean>switch2Main());
    }
}
