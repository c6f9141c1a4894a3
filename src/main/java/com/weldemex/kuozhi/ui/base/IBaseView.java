/*
 * Screen actions a presenter can call without knowing whether it drives an activity or a fragment.
 */
package com.weldemex.kuozhi.ui.base;

/**
 * What every screen offers its presenter: a loading indicator, toasts and closing itself.
 */
public interface IBaseView {

    void showLoadingDialog(String message);

    void dismissLoadingDialog();

    void showToast(int resId);

    void showToast(String message);

    void close();
}
