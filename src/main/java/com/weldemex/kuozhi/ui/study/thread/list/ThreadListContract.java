/*
 * Defines the thread list screen's view and presenter roles. The presenter loads hot tags, tag
 * suggestions, question pages and keyword searches, and passes the results to the View methods,
 * which render them and toggle loading.
 */
package com.weldemex.kuozhi.ui.study.thread.list;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.bean.study.thread.ThreadSearchKeyword;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.List;

public interface ThreadListContract {

    interface View extends IBaseView {

        void showHotTags(List<ThreadSearchKeyword> hotTags);

        void showSearchingTags(List<ThreadSearchKeyword> searchTags);

        /**
         * keyword is null for plain question pages and holds the search term for search results.
         */
        void showThreadList(DataPageResult<CourseThread> dataPageResult, String keyword);

        void showLoadingError();

        void showLoading(boolean isShow);

    }

    interface Presenter extends IBasePresenter {

        void getHotTags();

        void searchTags(String keyword);

        void getQuestionList(int start, int limit);

        void searchThreadByKeyword(String keyword, int start, int limit);

        /**
         * Returns stored search keywords, capped at the given limit.
         */
        List<String> getKeywordHistoryList(int limit);

    }

}
