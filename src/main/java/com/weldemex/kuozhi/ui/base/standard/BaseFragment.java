/*
 * Gives standard fragments a lifecycle skeleton: subclasses supply layoutId() and may override
 * createPresenter, initView, lazyLoadData, onRefresh and onReceiveMessage. Each new view replaces
 * any earlier presenter and clears the loaded flag, so lazyLoadData runs once per created view, at
 * the first moment the fragment is both resumed and not hidden, whether onResume or
 * onHiddenChanged gets there first. The fragment stays on the default EventBus from onCreate to
 * onDestroy, and its IBaseView methods share one lazily built loading dialog.
 */
package com.weldemex.kuozhi.ui.base.standard;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;
import com.weldemex.kuozhi.ui.widget.dialog.LoadDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import utils.ToastUtils;

/**
 * Base of the standard fragments: inflates layoutId(), binds its views, creates the presenter and
 * calls initView(); lazyLoadData() runs the first time the fragment is shown. A layout with a
 * SmartRefreshLayout (id smartRefreshLayout) gets pull-to-refresh through initSmartRefreshLayout().
 */
public abstract class BaseFragment<P extends IBasePresenter> extends Fragment implements IBaseView, OnRefreshListener {

    /**
     * Holds the runtime subclass's simple name, so each subclass gets its own tag without
     * overriding it.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * Set in onAttach; showLoadingDialog returns early while it is still null.
     */
    protected Context mContext;
    protected FragmentActivity mActivity;
    protected P mPresenter;
    protected View mRootView;
    protected RefreshLayout mSmartRefreshLayout;

    private Unbinder mUnbinder;
    private LoadDialog mLoadDialog;
    /**
     * Set once lazyLoadData has run for the current view; onViewCreated clears it so a recreated
     * view loads again.
     */
    private boolean mIsDataLoaded;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered in onDestroy. EventBus rejects a class with no @Subscribe method, which is
        // why onReceiveMessage exists even though it is empty.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(layoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
        // A fragment instance can create its view more than once, for example after returning from
        // the back stack. The presenter from the earlier view is unsubscribed before
        // createPresenter replaces it.
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
        mPresenter = createPresenter();
        mIsDataLoaded = false;
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both checks are needed because a fragment hidden with hide() is still resumed. If it is
        // hidden here, onHiddenChanged does the first load when it is shown.
        if (!mIsDataLoaded && !isHidden()) {
            mIsDataLoaded = true;
            lazyLoadData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // If the fragment is shown before it has resumed, the load is left to onResume, so
        // lazyLoadData never runs before the fragment is resumed.
        if (!mIsDataLoaded && !hidden && isResumed()) {
            mIsDataLoaded = true;
            lazyLoadData();
        }
    }

    protected abstract int layoutId();

    /**
     * The default is no presenter; every use of mPresenter in this class checks for null.
     */
    protected P createPresenter() {
        return null;
    }

    protected void initView() {

    }

    /**
     * Loads the fragment's data the first time it is shown.
     */
    protected void lazyLoadData() {

    }

    /**
     * Reads mRootView, so it can only be called after onCreateView, for example from initView. If
     * the id is missing or is not a RefreshLayout, mSmartRefreshLayout stays null and autoRefresh
     * and finishRefresh do nothing. Only pull-to-refresh is enabled, and it is routed to
     * onRefresh.
     */
    protected void initSmartRefreshLayout() {
        View refreshView = mRootView.findViewById(R.id.smartRefreshLayout);
        if (refreshView instanceof RefreshLayout) {
            mSmartRefreshLayout = (RefreshLayout) refreshView;
            mSmartRefreshLayout.setEnableLoadMore(false);
            mSmartRefreshLayout.setOnRefreshListener(this);
        }
    }

    protected void autoRefresh() {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.autoRefresh();
        }
    }

    protected void finishRefresh() {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

    }

    /**
     * Delivered on the main thread; subclasses override it to react to MessageEvent posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(MessageEvent messageEvent) {

    }

    /**
     * The dialog is created on the first call and reused after that. An empty or null message
     * leaves the dialog's current text unchanged.
     */
    @Override
    public void showLoadingDialog(String message) {
        if (mContext == null) {
            return;
        }
        if (mLoadDialog == null) {
            mLoadDialog = LoadDialog.create(mContext);
        }
        if (!TextUtils.isEmpty(message)) {
            mLoadDialog.setMessage(message);
        }
        mLoadDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.showShort(getString(resId));
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void close() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed with the view, so a dialog shown for this view does not outlive it.
        dismissLoadingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is unsubscribed only when the fragment itself is destroyed; destroying
        // just the view keeps it until onViewCreated replaces it.
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
    }
}
