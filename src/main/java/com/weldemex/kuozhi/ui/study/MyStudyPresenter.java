/*
 * Loads the three tabs of the my-study list (courses, classrooms and live course sets), each
 * through its own service with the current API token. Each request subscribes a SimpleSubscriber
 * registered in the shared mSubscriptions container. It forwards its result to the one view held
 * in mView, and its onFinish calls dismissLoadingDialog so the view can close its loading state
 * whether or not data arrived. Only the course request passes paging details on; the other two
 * hand the view a plain list.
 */
package com.weldemex.kuozhi.ui.study;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomBean;
import com.weldemex.kuozhi.bean.study.course.StudyCourse;
import com.weldemex.kuozhi.bean.study.courseset.Study;
import com.weldemex.kuozhi.module.study.classroom.service.ClassroomServiceImpl;
import com.weldemex.kuozhi.module.study.classroom.service.IClassroomService;
import com.weldemex.kuozhi.module.study.course.service.CourseServiceImpl;
import com.weldemex.kuozhi.module.study.course.service.ICourseService;
import com.weldemex.kuozhi.module.study.courseSet.service.CourseSetServiceImpl;
import com.weldemex.kuozhi.module.study.courseSet.service.ICourseSetService;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import java.util.List;

/**
 * 我的学习列表（课程、班级、直播）的网络请求
 */
public class MyStudyPresenter extends BaseRecyclePresenter implements MyStudyContract.Presenter {


    private ICourseSetService mCourseSetService = new CourseSetServiceImpl();
    private IClassroomService mClassroomService = new ClassroomServiceImpl();
    private ICourseService mCourseService=new CourseServiceImpl();

    /**
     * Set once in the constructor and used by every callback, so all three requests report to this
     * one view.
     */
    private MyStudyContract.View mView;

    public MyStudyPresenter(MyStudyContract.View view) {
        mView = view;
    }

    @Override
    public void getMyStudyCourse(int pageNum) {
        // Sends 10 as the second argument, while the classroom and live requests send 1000;
        // pageNum is passed through unchanged.
        mCourseService.getMyStudyCourse(pageNum, 10, ApiTokenUtils.getToken())
                .subscribe(new SimpleSubscriber<DataPageResult<StudyCourse>>(mSubscriptions,true) {
                    @Override
                    public void onNext(DataPageResult<StudyCourse> result) {
                        // Besides the items, this hands the view the offset and total from
                        // result.paging, so every course response must carry a paging object.
                        mView.showStudyCourse(result.data, result.paging.getOffset(), result.paging.getTotal());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after super.onFinish on each finished course request, so the
                        // loading state closes on failure as well as success.
                        mView.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void getMyStudyLiveCourseSet(int pageNum) {
        mCourseSetService.getMyStudyLiveCourseSet(pageNum, 1000, ApiTokenUtils.getToken())
                .subscribe(new SimpleSubscriber<List<Study>>(mSubscriptions,true) {
                    @Override
                    public void onNext(List<Study> data) {
                        mView.showLiveCourse(data);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mView.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void getMyStudyClassRoom(int pageNum) {
        mClassroomService.getMyClassrooms(pageNum, 1000, ApiTokenUtils.getToken())
                .subscribe(new SimpleSubscriber<List<ClassroomBean>>(mSubscriptions,true) {
                    @Override
                    public void onNext(List<ClassroomBean> list) {
                        // The classroom list goes to the view exactly as received, with no offset
                        // or total attached.
                        mView.showClassRoom(list);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mView.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void subscribe() {

    }
}
