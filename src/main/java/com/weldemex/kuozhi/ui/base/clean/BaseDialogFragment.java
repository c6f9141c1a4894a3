/*
 * Gives dialog fragments the same EventBus, loading dialog and presenter handling as the clean
 * BaseActivity. It registers in onCreate and, in onDestroy, unregisters and unsubscribes the
 * presenter. Unlike that activity, it has no handler for event 401. The subclass supplies the
 * view, and ButterKnife binds its fields once the view is created.
 */
package com.weldemex.kuozhi.ui.base.clean;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;
import com.weldemex.kuozhi.ui.widget.dialog.LoadDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import butterknife.ButterKnife;
import utils.ToastUtils;

/**
 * Base of the clean dialog fragments: binds the views of the layout the subclass inflates and
 * answers the IBaseView calls; close() dismisses the dialog.
 */
public class BaseDialogFragment<P extends IBasePresenter> extends DialogFragment implements IBaseView {

    /**
     * Set by the subclass; onDestroy unsubscribes it only if it is not null.
     */
    protected P mPresenter;

    private LoadDialog mLoadDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding needs the finished view, so it happens here rather than in onCreate. A subclass
        // overriding this must call super before using bound fields.
        ButterKnife.bind(this, view);
    }

    @Subscribe
    public void onReceiveMessage(MessageEvent messageEvent) {

    }

    @Override
    public void showLoadingDialog(String message) {
        // getContext() is null once the fragment is detached, and no dialog is shown then.
        if (getContext() == null) {
            return;
        }
        if (mLoadDialog == null) {
            mLoadDialog = LoadDialog.create(getContext());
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
        // The state-loss variant does not throw when close is called after the state has been
        // saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
    }
}
