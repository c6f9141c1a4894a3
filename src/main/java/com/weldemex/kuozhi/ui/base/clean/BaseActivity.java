/*
 * Registers each screen with the default EventBus in onCreate and unregisters it in onDestroy.
 * onDestroy also hides the loading dialog and unsubscribes the presenter. Every MessageEvent
 * reaches both onReceiveMessage, for subclasses, and onCredentialExpired, which passes it to
 * CredentialExpiry. The loading dialog is created on first use and reused after that.
 */
package com.weldemex.kuozhi.ui.base.clean;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.ui.base.CredentialExpiry;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;
import com.weldemex.kuozhi.ui.widget.dialog.LoadDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import utils.ToastUtils;

/**
 * Base of the "clean" screens: the subclass sets its own layout and presenter; this class gives the
 * IBaseView answers and listens to the app's events (401 sends the user to login).
 */
public class BaseActivity<P extends IBasePresenter> extends AppCompatActivity implements IBaseView {

    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    /**
     * Left null here; a subclass assigns it, and onDestroy unsubscribes it only when it is set.
     */
    protected P mPresenter;

    private LoadDialog mLoadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onReceiveMessage(MessageEvent messageEvent) {

    }

    /**
     * A separate subscriber, so 401 handling stays in place when a subclass overrides
     * onReceiveMessage.
     */
    @Subscribe
    public void onCredentialExpired(MessageEvent messageEvent) {
        CredentialExpiry.onEvent(this, messageEvent);
    }

    @Override
    public void showLoadingDialog(String message) {
        // No dialog is shown for a screen that is already closing.
        if (isFinishing()) {
            return;
        }
        if (mLoadDialog == null) {
            mLoadDialog = LoadDialog.create(this);
        }
        // An empty message keeps the text the dialog had before.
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
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides a dialog still showing so it is not left on the destroyed screen.
        dismissLoadingDialog();
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
    }
}
