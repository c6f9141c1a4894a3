/*
 * Runs one fixed start-up order in onCreate that subclasses hook into: doBeforeSetContentView, the
 * layout, view binding, status bar, presenter, event registration, and finally initView. Because
 * of that order, initView can rely on bound views and an existing presenter. Title handling is
 * split between initToolBar, which looks up mToolbar, and onTitleChanged, which copies every later
 * setTitle into it. One lazily created loading dialog is shared by the show and dismiss calls.
 * onDestroy undoes the registration, the presenter subscriptions and the view bindings.
 */
package com.weldemex.kuozhi.ui.base.standard;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.gyf.immersionbar.ImmersionBar;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.ui.base.CredentialExpiry;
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
 * Base of the standard screens: sets the layout from layoutId(), binds its views, colours the
 * status bar, creates the presenter, then calls initView(). It listens to the app's events and
 * sends the user to login when the server says the credential has expired.
 */
public abstract class BaseActivity<P extends IBasePresenter> extends AppCompatActivity implements IBaseView {

    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected P mPresenter;
    protected ImmersionBar mImmersionBar;
    protected Toolbar mToolbar;

    private Unbinder mUnbinder;
    private LoadDialog mLoadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so theme or window settings take effect before the window is
        // set up.
        doBeforeSetContentView();
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(layoutId());
        // Binding must follow setContentView, because the bound views do not exist before it.
        mUnbinder = ButterKnife.bind(this);
        mImmersionBar = ImmersionBar.with(this);
        initStatusBar();
        // The default is null, which onDestroy allows for. Subclass code that uses mPresenter
        // relies on an override of createPresenter.
        mPresenter = createPresenter();
        // Registration happens before initView, so sticky events can reach the subscriber methods
        // before the subclass has built its views.
        EventBus.getDefault().register(this);
        initView();
    }

    protected abstract int layoutId();

    protected P createPresenter() {
        return null;
    }

    /**
     * Runs before the layout is set (theme, orientation).
     */
    protected void doBeforeSetContentView() {

    }

    protected int getStatusColor() {
        return R.color.primary_color;
    }

    protected void initStatusBar() {
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(getStatusColor())
                .init();
    }

    protected void initView() {

    }

    protected void initToolBar(String title) {
        initToolBar(title, true);
    }

    /**
     * Sets the title, which the layout's toolbar (id toolbar) shows when there is one, else the
     * window's action bar. A subclass may put its own view into the toolbar through
     * getCustomToolbarView.
     */
    protected void initToolBar(String title, boolean showBack) {
        // mToolbar must be found before setTitle. setTitle leads to onTitleChanged, which copies
        // the title into mToolbar only when that field is set.
        mToolbar = findViewById(R.id.toolbar);
        setTitle(title);
        if (mToolbar != null) {
            View customView = getCustomToolbarView(mToolbar, title, showBack);
            if (customView != null) {
                // Zero insets let the custom view start at the toolbar's edge. No back icon is set
                // on this path.
                mToolbar.setContentInsetsAbsolute(0, 0);
                mToolbar.addView(customView);
                return;
            }
            if (showBack) {
                mToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
                mToolbar.setNavigationOnClickListener(v -> onBackPressed());
            }
        } else {
            // Without a toolbar in the layout, the back arrow goes to the window's action bar, if
            // the theme gives one. Its taps arrive as android.R.id.home in onOptionsItemSelected.
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(showBack);
            }
        }
    }

    /**
     * A view to show inside the toolbar instead of the plain title, or null.
     */
    protected View getCustomToolbarView(Toolbar toolbar, String titleString, boolean showBack) {
        return null;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mToolbar != null) {
            mToolbar.setTitle(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Makes the action bar's up arrow act like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public Context getContext() {
        return this;
    }

    /**
     * Empty hook run on the main thread. Subclasses override it to react to app events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(MessageEvent messageEvent) {

    }

    /**
     * Event 401: the login is no longer valid. The saved token is dropped and the login screen
     * opens.
     */
    @Subscribe
    public void onCredentialExpired(MessageEvent messageEvent) {
        // Declared without a thread mode, so it runs on the thread that posted the event.
        CredentialExpiry.onEvent(this, messageEvent);
    }

    @Override
    public void showLoadingDialog(String message) {
        // Does nothing once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // One dialog is created on first use and then reused. An empty or null message leaves the
        // text the dialog already has.
        if (mLoadDialog == null) {
            mLoadDialog = LoadDialog.create(this);
        }
        if (!TextUtils.isEmpty(message)) {
            mLoadDialog.setMessage(message);
        }
        mLoadDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        // Does nothing if the dialog was never created or is already hidden, so onDestroy can call
        // it unconditionally.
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
        dismissLoadingDialog();
        // Unregistering needs the registration made in onCreate. Unbinding last resets the bound
        // view fields, so callbacks arriving later find them null.
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
}
