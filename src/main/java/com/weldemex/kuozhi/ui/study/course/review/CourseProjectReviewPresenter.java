/*
 * Loads a course project's reviews page by page and passes each page to the view. mOffset is the
 * shared cursor: subscribe resets it to 0 and clears the view before the first request, and each
 * result moves it past the page just received, so a later getRates call asks for the following
 * page.
 */
package com.weldemex.kuozhi.ui.study.course.review;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.course.Review;
import com.weldemex.kuozhi.module.study.course.service.CourseServiceImpl;
import com.weldemex.kuozhi.module.study.course.service.ICourseService;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

public class CourseProjectReviewPresenter extends BaseRecyclePresenter implements CourseProjectReviewContract.Presenter {
    private CourseProjectReviewContract.View mView;
    private CourseProject mCourseProject;
    private int mOffset = 0;

    private ICourseService mCourseService = new CourseServiceImpl();

    public CourseProjectReviewPresenter(CourseProject courseProject, CourseProjectReviewContract.View view) {
        mCourseProject = courseProject;
        mView = view;
    }

    @Override
    public void getRates() {
        getRates(mCourseProject.id);
    }

    public void getRates(int courseId) {
        // The third argument, 10, is the same step that onNext adds to the offset.
        mCourseService.getCourseReviews(courseId, mOffset, 10)
                .subscribe(new SimpleSubscriber<DataPageResult<Review>>(mSubscriptions) {
                    @Override
                    public void onCompleted() {
                        // Signals the view that this fetch is over.
                        mView.loadMoreCompleted();
                    }

                    @Override
                    public void onNext(DataPageResult<Review> result) {
                        mView.loadRates(result.data);
                        // The next offset is built from the server's reported paging offset, not
                        // the old mOffset, so a page reported at offset 20 sets mOffset to 30.
                        mOffset = result.paging.getOffset() + 10;
                    }
                });
    }

    @Override
    public void subscribe() {
        mOffset = 0;
        mView.clearData();
        getRates(mCourseProject.id);
    }
}
