/*
 * Declares the empty view and presenter roles for the cache migration notice dialog, built on the
 * base interfaces.
 */
package com.weldemex.kuozhi.ui.study.download.v2.cachedatamigration;

import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

/**
 * 用于缓存数据迁移
 */
public interface CacheDataMigrationNoticeContract {

    interface View extends IBaseView {

    }

    interface Presenter extends IBasePresenter {

    }
}
