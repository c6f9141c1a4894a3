/*
 * Pairs the cache list screen's view and presenter: the presenter's getCacheListData loads the
 * data and hands it to the view's getCacheListDataSuc.
 */
package com.weldemex.kuozhi.ui.study.download.v2.fragment;

import com.weldemex.kuozhi.bean.study.download.CacheListBean;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.List;

interface MineCacheContract {
    interface View extends IBaseView {
        void getCacheListDataSuc(List<CacheListBean> cacheList);
    }

    interface Presenter extends IBasePresenter {
        void getCacheListData();
    }
}
