/*
 * Loads the cache list for MineCacheFragment by wrapping CacheHelper.getCacheListData in an
 * Observable composed through RxUtils.switch2Main. The result goes to the view through
 * getCacheListDataSuc. Both completion and error end by dismissing the view's loading indicator,
 * and an error also shows a toast.
 */
package com.weldemex.kuozhi.ui.study.download.v2.fragment;

import com.weldemex.kuozhi.bean.study.download.CacheListBean;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.ui.study.download.v2.helper.CacheHelper;
import com.weldemex.kuozhi.util.RxUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class MineCachePresenter extends BaseRecyclePresenter implements MineCacheContract.Presenter {
    private MineCacheContract.View mView;
    private CacheHelper mCacheHelper;


    MineCachePresenter(MineCacheContract.View view) {
        mView = view;
        // CacheHelper reads the user id and domain in its constructor, so this presenter keeps
        // serving the user who was logged in when it was created.
        mCacheHelper = new CacheHelper();
    }

    @Override
    public void getCacheListData() {
        Observable.create((Observable.OnSubscribe<List<CacheListBean>>) subscriber -> {
            // CacheHelper returns its own cacheList field, which it clears and refills on each
            // call, so every refresh hands the view the same list instance.
            subscriber.onNext(mCacheHelper.getCacheListData());
            subscriber.onCompleted();
        })
                .compose(RxUtils.switch2Main())
                .subscribe(new Subscriber<List<CacheListBean>>() {
                    @Override
                    public void onCompleted() {
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showToast("加载缓存数据失败～");
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(List<CacheListBean> cacheList) {
                        mView.getCacheListDataSuc(cacheList);
                    }
                });
    }
}
