/*
 * Pairs a presenter that fetches course reviews with a view that receives each page, empties
 * itself through clearData before a fresh load, and hears through loadMoreCompleted when a fetch
 * ends.
 */
package com.weldemex.kuozhi.ui.study.course.review;

import com.weldemex.kuozhi.bean.study.course.Review;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.List;

public interface CourseProjectReviewContract {
    public interface Presenter extends IBasePresenter {
        public void getRates();
    }

    public interface View extends IBaseView {
        public void loadRates(List<Review> reviews);

        public void clearData();

        public void loadMoreCompleted();

        public int getDataCount();
    }
}
