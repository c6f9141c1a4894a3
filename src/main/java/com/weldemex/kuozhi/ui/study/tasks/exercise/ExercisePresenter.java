/*
 * Loading a sheet and loading a result both go through load, which passes the sheet to the view or
 * reports an error and closes the loading dialog once the stream ends. Handing in turns the
 * question list into form params with answerParams and submits them through handIn. Both helpers
 * are public and static and take the view and subscription list as arguments, so they don't depend
 * on an instance of this presenter.
 */
package com.weldemex.kuozhi.ui.study.tasks.exercise;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWQuestionBean;
import com.weldemex.kuozhi.module.study.tasks.exercise.service.ExerciseServiceImpl;
import com.weldemex.kuozhi.module.study.tasks.exercise.service.IExerciseService;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.ui.study.tasks.homework.HomeworkContract;
import com.weldemex.kuozhi.util.CompatibleUtils;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import rx.Observable;
import rx.Subscription;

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
        // doOnTerminate runs on both completion and error, so the loading dialog closes whichever
        // way the request ends.
        observable.doOnTerminate(mView::dismissLoadingDialog)
                .subscribe(new SimpleSubscriber<HWBean>(mSubscriptions) {
                    @Override
                    public void onNext(HWBean bean) {
                        // A null body is reported through setHomeworkError, the same as a failed
                        // request.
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
        Map<String, String> params = answerParams(questionList);
        // When CompatibleUtils reports support for version 6, "usedTime" is also sent, always as
        // "0".
        if (CompatibleUtils.isSupportVersion(6)) {
            params.put("usedTime", "0");
        }
        handIn(mExerciseService.postExerciseResult(exerciseId, resultId, params), mView, mSubscriptions);
    }

    /**
     * The answers in the homework's form: data[qid][i] for each answer, one blank entry for an empty answer,
     * and nothing for a question without an answer list.
     */
    public static Map<String, String> answerParams(List<HWQuestionBean> questionList) {
        // A TreeMap keeps the keys in string order, for example data[12][0] before data[12][1]. As
        // strings, data[12][10] sorts before data[12][2].
        Map<String, String> params = new TreeMap<>();
        for (HWQuestionBean question : questionList) {
            List<String> answers = question.getAnswer();
            if (answers == null) {
                continue;
            }
            if (answers.isEmpty()) {
                // An empty list still sends a blank data[qid][0], so the question is handed in
                // unanswered. For example, question 12 with no answers gives data[12][0]="", while
                // answers [A, C] give data[12][0]=A and data[12][1]=C.
                params.put(String.format("data[%d][%d]", question.getId(), 0), "");
            }
            for (int i = 0; i < answers.size(); i++) {
                // If the same question id appears twice, the later question's answers overwrite
                // the earlier ones at the same index.
                params.put(String.format("data[%d][%d]", question.getId(), i), answers.get(i));
            }
        }
        return params;
    }

    /**
     * Hands a sheet in: the view gets the new result's id, or the error (a null body or an empty id too).
     */
    public static void handIn(Observable<? extends HashMap<String, String>> request, HomeworkContract.View view, List<Subscription> subscriptions) {
        request.subscribe(new SimpleSubscriber<HashMap<String, String>>(subscriptions) {
            @Override
            public void onNext(HashMap<String, String> result) {
                if (result == null || "".equals(result.get("id"))) {
                    view.postResultError();
                } else {
                    // The id is passed on as the string it came back as, without parsing.
                    view.postResultSuccess(result.get("id"));
                }
            }

            @Override
            public void onError(ErrorResult.Error error) {
                // Any request error ends in postResultError, the same as a bad body.
                view.postResultError();
            }
        });
    }
}
