/*
 * Serves the homework screen's contract for a test paper. The sheet is held from construction and
 * shown without a request, and the graded sheet is fetched by result id. Hand-in reuses
 * ExercisePresenter's answer encoding and result handling. Requests register in mSubscriptions,
 * inherited from BaseRecyclePresenter.
 */
package com.weldemex.kuozhi.ui.study.tasks.testpaper;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWBean;
import com.weldemex.kuozhi.bean.study.tasks.homework.HWQuestionBean;
import com.weldemex.kuozhi.module.study.tasks.testpaper.service.ITestpaperService;
import com.weldemex.kuozhi.module.study.tasks.testpaper.service.TestpaperServiceImpl;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.ui.study.tasks.exercise.ExercisePresenter;
import com.weldemex.kuozhi.ui.study.tasks.homework.HomeworkContract;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import java.util.List;

/**
 * A test paper sheet answered on the homework screen: the sheet opened by the intro is shown, the
 * answers are handed in with the homework's form (data[qid][i]) and the school grades them.
 */
public class TestpaperPresenter extends BaseRecyclePresenter<HomeworkContract.View> implements HomeworkContract.Presenter {

    private final HomeworkContract.View mView;
    private final HWBean mSheet;
    private final ITestpaperService mTestpaperService = new TestpaperServiceImpl();

    public TestpaperPresenter(HomeworkContract.View view, HWBean sheet) {
        mView = view;
        mSheet = sheet;
    }

    /**
     * The sheet is already open on the school; its questions are shown as they came.
     */
    @Override
    public void getHomework(int testId, int courseTaskId) {
        // The loading dialog is dismissed first because no request runs; testId and courseTaskId
        // are not used. A missing sheet, or one without an item list, shows the error state.
        mView.dismissLoadingDialog();
        if (mSheet == null || mSheet.getItems() == null) {
            mView.setHomeworkError();
        } else {
            mView.setHomework(mSheet);
        }
    }

    /**
     * A handed-in sheet, with the user's answers, the right ones and each grade.
     */
    @Override
    public void getHomeworkResult(int testId, int resultId) {
        // Only resultId is sent; testId is not used. doOnTerminate closes the loading dialog on
        // both success and error.
        mTestpaperService.getTestpaperInfoResult(resultId).doOnTerminate(mView::dismissLoadingDialog)
                .subscribe(new SimpleSubscriber<HWBean>(mSubscriptions) {
                    @Override
                    public void onNext(HWBean homework) {
                        mView.setHomework(homework);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        mView.setHomeworkError();
                    }
                });
    }

    @Override
    public void postHomeworkResult(int testId, int resultId, List<HWQuestionBean> questionList) {
        // ExercisePresenter.answerParams encodes the answers, and ExercisePresenter.handIn runs
        // the hand-in request with this view and subscription list.
        ExercisePresenter.handIn(mTestpaperService.handInTestpaper(testId, resultId, ExercisePresenter.answerParams(questionList)),
                mView, mSubscriptions);
    }
}
