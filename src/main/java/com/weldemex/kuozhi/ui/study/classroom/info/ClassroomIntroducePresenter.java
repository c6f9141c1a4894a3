/*
 * Loads the data for the classroom introduction screen and hands each result to the view.
 * getClassroomInfo fetches the classroom and, when a result arrives, chains into getTeachers and
 * showVip; getMembers and getReviews are separate requests that the caller triggers itself. Every
 * request is registered with the shared mSubscriptions from the base presenter. The classroom id
 * and the view are fixed at construction and used by every call.
 */
package com.weldemex.kuozhi.ui.study.classroom.info;

import com.weldemex.kuozhi.bean.plugin.VipLevel;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomBean;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomMemberResult;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomReviewDetail;
import com.weldemex.kuozhi.module.plugin.service.IPluginService;
import com.weldemex.kuozhi.module.plugin.service.PluginServiceImpl;
import com.weldemex.kuozhi.module.study.classroom.service.ClassroomServiceImpl;
import com.weldemex.kuozhi.module.study.classroom.service.IClassroomService;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClassroomIntroducePresenter extends BaseRecyclePresenter implements ClassroomIntroduceContract.Presenter{
    /**
     * Set once in the constructor and sent with every classroom, member and review request.
     */
    private int mClassroomId;
    private IClassroomService mClassroomService;
    private IPluginService mPluginService;
    private ClassroomIntroduceContract.View mView;

    public ClassroomIntroducePresenter(int classroomId, ClassroomIntroduceContract.View view) {
        mClassroomService = new ClassroomServiceImpl();
        mPluginService = new PluginServiceImpl();
        mClassroomId = classroomId;
        mView = view;

    }

    /**
     * Does nothing, so no data loads until a caller invokes the get methods directly.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void getClassroomInfo() {
        // The request runs on the IO scheduler and its results are delivered on the Android main
        // thread, where the view may be updated.
        mClassroomService.getClassroom(mClassroomId, WeldemexApp.app.token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<ClassroomBean>(mSubscriptions, true) {

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(ClassroomBean classroomBean) {
                        // A null classroom is ignored, so neither teachers nor VIP information is
                        // shown for it.
                        if (classroomBean != null) {
                            mView.showComplete(classroomBean);
                            getTeachers(classroomBean);
                            showVip(classroomBean.vipLevelId);

                        }
                    }
                });
    }

    @Override
    public void getTeachers(ClassroomBean bean) {
        // A classroom with no head teacher shows the teacher error state instead of a teacher.
        if (bean.headTeacher == null) {
            mView.showTeachersError();
        } else {
            mView.showTeachers(bean.headTeacher);
        }

    }

    @Override
    public void getMembers() {
        mClassroomService.getMembers(mClassroomId)
                .subscribe(new SimpleSubscriber<ClassroomMemberResult>(mSubscriptions) {
                    @Override
                    public void onNext(ClassroomMemberResult classroomMemberResult) {
                        mView.showMembers(classroomMemberResult);
                    }
                });
    }

    @Override
    public void getReviews() {
        // Requests reviews for this classroom with the fixed arguments 0 and 5 plus the current
        // token, and passes the whole result to the view.
        mClassroomService.getReviews(mClassroomId,0,5, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<ClassroomReviewDetail>(mSubscriptions) {
                    @Override
                    public void onNext(ClassroomReviewDetail reviewDetail) {
                        mView.showReviews(reviewDetail);

                    }
                });
    }

    @Override
    public void showVip(int vipLevelId) {
        // A vipLevelId of 0 sends no request, so no VIP advertising is shown.
        if (vipLevelId != 0) {
            mPluginService.getVipLevel(vipLevelId, WeldemexApp.app.token).subscribe(new SimpleSubscriber<VipLevel>(mSubscriptions) {
                @Override
                public void onNext(VipLevel vipLevel) {
                    // Only the level's name reaches the view.
                    mView.showVipAdvertising(vipLevel.name);
                }
            });
        }
    }
}
