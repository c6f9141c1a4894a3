/*
 * Holds the force flag; a missing value leaves the default 0.
 */
package com.weldemex.kuozhi.bean.app.webview.html5;

/**
 * kuozhi_login_user: {"data": {"force": 1}}; force 1 opens the login screen when nobody is logged in.
 */
public class JsUser {

    public int force;
}
