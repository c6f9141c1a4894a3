/*
 * Gives the page the current login token when a user is signed in, by posting an H5User on RxBus.
 * If no user is signed in, it either opens the login screen, when the request's force flag is 1,
 * or reports a NotLoginException through handleError.
 */
package com.weldemex.kuozhi.util.webview.html5.action;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.kuozhi.bean.app.webview.html5.H5User;
import com.weldemex.kuozhi.bean.app.webview.html5.JsMessage;
import com.weldemex.kuozhi.bean.app.webview.html5.JsUser;
import com.weldemex.kuozhi.module.user.service.IUserService;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.user.login.LoginActivity;
import com.weldemex.kuozhi.util.RxBus;
import com.weldemex.kuozhi.util.webview.html5.HandleResult;
import com.weldemex.kuozhi.util.webview.html5.JsAction;
import com.weldemex.kuozhi.util.webview.html5.exception.NotLoginException;

/**
 * 获取登录用户信息，如果未登录且要求强制登录，转登录页登录
 */

public class JsLoginUserAction extends JsAction<JsMessage<JsUser>> {

    public static final String ACTION = "kuozhi_login_user";

    private IUserService mUserService;

    public JsLoginUserAction() {
        // Each action instance creates its own user service in the constructor, so handleAction
        // can use it without any setup.
        mUserService = new UserServiceImpl();
    }

    @Override
    protected void handleAction(AppCompatActivity activity,JsMessage<JsUser> param) {
        HandleResult handleResult = new HandleResult();
        H5User h5User = new H5User();
        // Signed-in state depends only on getUserInfo() being non-null; the token itself comes
        // from the app-wide WeldemexApp.app field.
        if (mUserService.getUserInfo() != null) {
            h5User.setToken(WeldemexApp.app.token);
            handleResult.setData(h5User);
            RxBus.getInstance().post(handleResult);
        } else {
            // Only force equal to 1 opens the login screen; 0 or any other value produces the
            // error. Nothing is posted to the page in the forced-login branch.
            if (param.getData().force == 1) {
                LoginActivity.startLogin(activity);
            }else {
                handleError(JsLoginUserAction.class, activity, new NotLoginException("用户未登录"));
            }
        }
    }
}
