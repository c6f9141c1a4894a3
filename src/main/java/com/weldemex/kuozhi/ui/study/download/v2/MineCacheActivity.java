package com.weldemex.kuozhi.ui.study.download.v2;

import com.blankj.utilcode.util.FragmentUtils;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.study.download.dao.helper.LessonDownloadSupport;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.ui.study.download.v1.fragment.MyVideoCacheFragment;
import com.weldemex.kuozhi.ui.study.download.v2.cachedatamigration.CacheDataMigrationNoticeDialogFragment;
import com.weldemex.kuozhi.ui.study.download.v2.cachedatamigration.helper.CacheDataMigrationManager;
import com.weldemex.kuozhi.ui.study.download.v2.fragment.MineCacheFragment;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

/**
 * @Description: 我的视频缓存页面
 */

public class MineCacheActivity extends BaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_mine_cache;
    }

    @Override
    protected void initView() {
        super.initView();
        initToolBar("我的缓存");
        // Picks the v1 cache list when the new lesson download is not supported and the v2 list
        // otherwise. Both go into fragmentContainer, unless it already holds a restored one.
        if (getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) == null) {
            if (!LessonDownloadSupport.isSupportNewLessonDownload()) {
                FragmentUtils.add(getSupportFragmentManager(),new MyVideoCacheFragment(),R.id.fragmentContainer);
            } else {
                FragmentUtils.add(getSupportFragmentManager(),new MineCacheFragment(),R.id.fragmentContainer);
            }
        }
        // A cache of the first download version left on a REST school is moved after the notice.
        new CacheDataMigrationManager().checkMigration(new SimpleSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean needMigration) {
                if (needMigration && !isFinishing()) {
                    new CacheDataMigrationNoticeDialogFragment().show(getSupportFragmentManager());
                }
            }
        });
    }
}
