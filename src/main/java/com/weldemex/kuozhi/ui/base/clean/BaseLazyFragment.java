/*
 * Sets the setup order for subclasses. onViewCreated binds the views, builds the presenter with
 * createPresenter, then calls initView. Later, onResume calls lazyFetchData at most once per
 * created view. The EventBus registration runs from onCreate to onDestroy, where the loading
 * dialog is hidden and the presenter unsubscribed.
 */
package com.weldemex.kuozhi.ui.base.clean;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;
import com.weldemex.kuozhi.ui.widget.dialog.LoadDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import butterknife.ButterKnife;
import utils.ToastUtils;

/**
 * A clean fragment that fetches its data only when it is first shown (lazyFetchData), e.g. a
 * page of a ViewPager.
 */
public abstract class BaseLazyFragment<P extends IBasePresenter> extends Fragment implements IBaseView {

    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected P mPresenter;

    private LoadDialog mLoadDialog;
    /**
     * True once lazyFetchData has run for the current view; reset each time a view is created.
     */
    private boolean mIsDataFetched;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout always comes from layoutId(), so it must name an existing layout.
        return inflater.inflate(layoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Built after binding, so createPresenter may use bound views; each new view gets a new
        // presenter.
        mPresenter = createPresenter();
        // Reset so that a recreated view, such as one coming back from the back stack, fetches its
        // data again.
        mIsDataFetched = false;
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment hidden by a transaction skips the fetch here. Showing it again does not call
        // onResume, so the fetch waits for a later onResume while it is visible.
        if (!mIsDataFetched && !isHidden()) {
            mIsDataFetched = true;
            lazyFetchData();
        }
    }

    protected abstract P createPresenter();

    protected abstract int layoutId();

    protected void initView() {

    }

    protected abstract void lazyFetchData();

    @Subscribe
    public void onReceiveMessage(MessageEvent messageEvent) {

    }

    @Override
    public void showLoadingDialog(String message) {
        // Null before onAttach, and no dialog is shown then.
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
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        dismissLoadingDialog();
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
    }
}
