/*
 * Turns a CacheDataMigrationHelper run into view callbacks. The helper drives an emitter of
 * ProgressInfo values, and each value becomes a progress update. Completion becomes success, and
 * an error becomes a failure carrying the error's localized message, which may be null.
 */
package com.weldemex.kuozhi.ui.study.download.v2.cachedatamigration;

import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.ui.study.download.v2.cachedatamigration.helper.CacheDataMigrationHelper;
import com.weldemex.kuozhi.util.RxUtils;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;

public class CacheDataMigrationingPresenter extends BaseRecyclePresenter implements CacheDataMigrationingContract.Presenter {
    private CacheDataMigrationingContract.View mView;

    public CacheDataMigrationingPresenter(CacheDataMigrationingContract.View view) {
        mView = view;
    }


    @Override
    public void startMigration() {
        // Every call builds a new helper and subscription; BUFFER keeps all progress values queued
        // when the subscriber falls behind instead of dropping any.
        Observable.create(objectEmitter -> {
            new CacheDataMigrationHelper().start(objectEmitter);
        }, Emitter.BackpressureMode.BUFFER)
                .compose(RxUtils.<CacheDataMigrationHelper.ProgressInfo>switch2Main())
                .subscribe(new Subscriber<CacheDataMigrationHelper.ProgressInfo>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Registers the subscription with the base presenter as soon as it starts.
                        addSubscribe(this);
                    }

                    @Override
                    public void onCompleted() {
                        mView.migrationSuc();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.migrationFail(e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(CacheDataMigrationHelper.ProgressInfo startMigrationInfo) {
                        mView.migrationing(startMigrationInfo);
                    }
                });
    }
}
