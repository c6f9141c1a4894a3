package com.weldemex.kuozhi.ui.study.tasks.exercise;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWQuestionBean;
import com.weldemex.kuozhi.module.study.tasks.exercise.service.ExerciseServiceImpl;
import com.weldemex.kuozhi.module.study.tasks.exercise.service.IExerciseService;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.CompatibleUtils;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import rx.Observable;

/**
 * Loads, hands in and shows exercise sheets through the exercise service, with the same form
 * (data[qid][i]) as homework.
 */
public class ExercisePresenter extends BaseRecyclePresenter<ExerciseContract.View> implements ExerciseContract.Presenter {

    private final ExerciseContract.View mView;
    private final IExerciseService mExerciseService = new ExerciseServiceImpl();

    public ExercisePresenter(ExerciseContract.View view) {
        mView = view;
    }

    @Override
    public void getHomework(int exerciseId, int courseTaskId) {
        load(mExerciseService.getExercise(exerciseId, courseTaskId));
    }

    @Override
    public void getHomeworkResult(int exerciseId, int resultId) {
        load(mExerciseService.getExerciseInfoResult(exerciseId, resultId));
    }

    private void load(Observable<HWBean> observable) {
        observable.doOnTerminate(mView::dismissLoadingDialog)
                .subscribe(new SimpleSubscriber<HWBean>(mSubscriptions) {
                    @Override
                    public void onNext(HWBean bean) {
                        if (bean == null) {
                            mView.setHomeworkError();
                        } else {
                            mView.setHomework(bean);
                        }
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        mView.setHomeworkError();
                    }
                });
    }

    @Override
    public void postHomeworkResult(int exerciseId, int resultId, List<HWQuestionBean> questionList) {
        Map<String, String> params = new TreeMap<>();
        for (HWQuestionBean question : questionList) {
            List<String> answers = question.getAnswer();
            if (answers == null) {
                continue;
            }
            if (answers.isEmpty()) {
                params.put(String.format("data[%d][%d]", question.getId(), 0), "");
            }
            for (int i = 0; i < answers.size(); i++) {
                params.put(String.format("data[%d][%d]", question.getId(), i), answers.get(i));
            }
        }
        if (CompatibleUtils.isSupportVersion(6)) {
            params.put("usedTime", "0");
        }
        mExerciseService.postExerciseResult(exerciseId, resultId, params)
                .subscribe(new SimpleSubscriber<HashMap<String, String>>(mSubscriptions) {
                    @Override
                    public void onNext(HashMap<String, String> result) {
                        if (result == null || "".equals(result.get("id"))) {
                            mView.postResultError();
                        } else {
                            mView.postResultSuccess(result.get("id"));
                        }
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        mView.postResultError();
                    }
                });
    }
}
