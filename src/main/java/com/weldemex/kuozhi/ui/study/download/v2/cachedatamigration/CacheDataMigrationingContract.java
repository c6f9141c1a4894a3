/*
 * Pairs the migration progress dialog with its presenter: the presenter starts a migration and
 * reports back through the view's progress, success and failure callbacks.
 */
package com.weldemex.kuozhi.ui.study.download.v2.cachedatamigration;

import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;
import com.weldemex.kuozhi.ui.study.download.v2.cachedatamigration.helper.CacheDataMigrationHelper;

public interface CacheDataMigrationingContract {
    interface View extends IBaseView {

        void migrationing(CacheDataMigrationHelper.ProgressInfo startMigrationInfo);

        void migrationSuc();

        void migrationFail(String msg);
    }

    interface Presenter extends IBasePresenter {
        void startMigration();
    }
}
