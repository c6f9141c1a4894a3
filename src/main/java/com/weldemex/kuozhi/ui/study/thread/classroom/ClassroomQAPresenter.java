/*
 * Fetches one page of classroom discussion entries and reports the result to the view. Each call
 * asks for 20 entries from the given offset for the stored classroom id and registers the
 * subscription through addSubscribe. dismissLoadingDialog runs when the stream ends, whether it
 * completes or fails. A null or empty page goes to the view as an error, not as data.
 */
package com.weldemex.kuozhi.ui.study.thread.classroom;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.thread.QAResultBean;
import com.weldemex.kuozhi.module.study.thread.service.IThreadService;
import com.weldemex.kuozhi.module.study.thread.service.ThreadServiceImpl;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.SubscriberProcessor;

public class ClassroomQAPresenter extends BaseRecyclePresenter implements ClassroomQAContract.Presenter {
    private IThreadService mThreadService;
    private int mClassroomId;
    private ClassroomQAContract.View mView;

    public ClassroomQAPresenter(int classroomId, ClassroomQAContract.View activity) {
        mThreadService = new ThreadServiceImpl();
        this.mClassroomId = classroomId;
        mView = activity;
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void getListData(int initStart) {
        addSubscribe(mThreadService.getClassroomQAList(mClassroomId, initStart, 20)
                .doOnTerminate(() -> mView.dismissLoadingDialog()).
        subscribe(new SubscriberProcessor<QAResultBean>() {
            @Override
            public void onError(String msg) {
                mView.setListDataError();
            }

            @Override
            public void onError(ErrorResult.Error error) {
                mView.setListDataError();
            }

            @Override
            public void onNext(QAResultBean list) {
                // Because an empty page counts as an error, the fragment's offset does not change,
                // and at offset 0 the fragment shows its empty view.
                if (list.getResources() == null || list.getResources().size() == 0) {
                    mView.setListDataError();
                } else {
                    mView.setListDataSuccess(list.getResources());
                }
            }
        }));

    }
}
