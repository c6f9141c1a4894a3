/*
 * Drives the thread list screen for one course: each call asks the thread service for data with
 * the app token and forwards the result to the view. Subscriptions are handed to
 * SubscriberProcessor with mSubscriptions from the base presenter. Keyword searches also record
 * the keyword in local search history, which getKeywordHistoryList reads back.
 */
package com.weldemex.kuozhi.ui.study.thread.list;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.bean.study.thread.ThreadSearchKeyword;
import com.weldemex.kuozhi.module.study.thread.service.IThreadService;
import com.weldemex.kuozhi.module.study.thread.service.ThreadServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.SubscriberProcessor;

import java.util.List;

public class ThreadListPresenter extends BaseRecyclePresenter implements ThreadListContract.Presenter {

    private ThreadListContract.View mView;
    private IThreadService mThreadService = new ThreadServiceImpl();
    private int mCourseId;

    public ThreadListPresenter(ThreadListContract.View view, int courseId) {
        mView = view;
        mCourseId = courseId;
    }

    @Override
    public void getHotTags() {
        // Requests up to 5 hot tags and shows any error message as a toast.
        mThreadService.getHotTagsByQuestion(5, WeldemexApp.app.token).subscribe(new SubscriberProcessor<List<ThreadSearchKeyword>>(mSubscriptions) {
            @Override
            public void onNext(List<ThreadSearchKeyword> threadSearchKeywords) {
                mView.showHotTags(threadSearchKeywords);
            }

            @Override
            public void onError(ErrorResult.Error error) {
                mView.showToast(error.message);
            }
        });
    }

    @Override
    public void searchTags(String keyword) {
        // Requests up to 4 tag suggestions matching the typed keyword.
        mThreadService.searchTagsByQuestion(keyword, 4, WeldemexApp.app.token).subscribe(new SubscriberProcessor<List<ThreadSearchKeyword>>(mSubscriptions) {
            @Override
            public void onNext(List<ThreadSearchKeyword> threadSearchKeywords) {
                mView.showSearchingTags(threadSearchKeywords);
            }

            @Override
            public void onError(ErrorResult.Error error) {
                mView.showToast(error.message);
            }
        });
    }

    @Override
    public void getQuestionList(int start, int limit) {
        // Plain page fetch: the null keyword tells the view this is not a search result. No
        // onError is overridden here, so failures get SubscriberProcessor's own handling.
        mThreadService.getQuestionThreads(mCourseId, start, limit, WeldemexApp.app.token).subscribe(new SubscriberProcessor<DataPageResult<CourseThread>>(mSubscriptions) {
            @Override
            public void onNext(DataPageResult<CourseThread> courseThreadDataPageResult) {
                mView.showThreadList(courseThreadDataPageResult, null);
            }
        });
    }

    @Override
    public void searchThreadByKeyword(String keyword, int start, int limit) {
        // The keyword is saved to history before the request runs, so it is recorded even when the
        // search fails.
        mThreadService.createSearchHistory(keyword);
        mThreadService.searchQuestionThreads(mCourseId, keyword, start, limit, WeldemexApp.app.token).subscribe(new SubscriberProcessor<DataPageResult<CourseThread>>(mSubscriptions) {
            @Override
            public void onStart() {
                // The loading indicator turns on when the request starts and off once results
                // arrive. On failure the view gets showLoadingError instead.
                mView.showLoading(true);
            }

            @Override
            public void onNext(DataPageResult<CourseThread> threadDataPageResult) {
                mView.showThreadList(threadDataPageResult, keyword);
                mView.showLoading(false);
            }

            @Override
            public void onError(ErrorResult.Error error) {
                mView.showLoadingError();
            }
        });
    }

    @Override
    public List<String> getKeywordHistoryList(int limit) {
        List<String> searchThreadHistories = mThreadService.getSearchHistoryList();
        // Caps the history at limit. For example, 12 stored keywords with limit 10 return the
        // first 10 as a subList view of the service's list, while 5 are returned as they are.
        return searchThreadHistories.size() > limit ? searchThreadHistories.subList(0, limit) : searchThreadHistories;
    }

}
