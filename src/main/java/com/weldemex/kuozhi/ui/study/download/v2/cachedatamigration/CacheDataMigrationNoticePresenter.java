/*
 * Presenter for the migration notice contract. It only keeps the view it is given and adds nothing
 * beyond BaseRecyclePresenter.
 */
package com.weldemex.kuozhi.ui.study.download.v2.cachedatamigration;

import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;

public class CacheDataMigrationNoticePresenter extends BaseRecyclePresenter implements CacheDataMigrationNoticeContract.Presenter {

    /**
     * View supplied in the constructor. No method here reads it yet.
     */
    private CacheDataMigrationNoticeContract.View mView;

    public CacheDataMigrationNoticePresenter(CacheDataMigrationNoticeContract.View view) {
        mView = view;
    }
}
