/*
 * Shows the user's cached courses and classrooms in a pull-to-refresh list. The first lazy load
 * turns the refresh indicator on and then goes through onRefresh, the same path as a manual pull.
 * That path asks for external storage write permission before the presenter loads. The presenter
 * returns the list through getCacheListDataSuc and stops the indicator through
 * dismissLoadingDialog.
 */
package com.weldemex.kuozhi.ui.study.download.v2.fragment;

import android.Manifest;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.download.CacheListBean;
import com.weldemex.kuozhi.ui.base.clean.BaseLazyFragment;
import com.weldemex.kuozhi.ui.study.download.v1.adapter.MineCacheAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

public class MineCacheFragment extends BaseLazyFragment<MineCachePresenter> implements MineCacheContract.View, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private MineCacheAdapter mAdapter;

    @Override
    protected MineCachePresenter createPresenter() {
        return new MineCachePresenter(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_mine_cache;
    }

    @Override
    protected void initView() {
        initRecyclerView();

        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with no data and is filled only when getCacheListDataSuc runs.
        mAdapter = new MineCacheAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void lazyFetchData() {
        // Calling onRefresh directly does not show the SwipeRefreshLayout spinner, so it is
        // switched on by hand first.
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // If permission is denied, only the indicator is stopped and the list keeps whatever it
        // showed before.
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        mPresenter.getCacheListData();
                    } else {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Overridden so that the presenter's dismissLoadingDialog calls stop the swipe indicator.
     */
    @Override
    public void dismissLoadingDialog() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getCacheListDataSuc(List<CacheListBean> cacheList) {
        // Replaces the adapter's whole list with the freshly built one.
        mAdapter.setDataList(cacheList);
    }
}
