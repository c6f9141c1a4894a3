/*
 * Presenter for the migration finish contract. It only keeps the view it is given and adds nothing
 * beyond BaseRecyclePresenter.
 */
package com.weldemex.kuozhi.ui.study.download.v2.cachedatamigration;

import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;

public class CacheDataMigrationFinishPresenter extends BaseRecyclePresenter implements CacheDataMigrationFinishContract.Presenter {

    /**
     * View supplied in the constructor. No method here reads it yet.
     */
    private CacheDataMigrationFinishContract.View mView;

    public CacheDataMigrationFinishPresenter(CacheDataMigrationFinishContract.View view) {
        mView = view;
    }
}
