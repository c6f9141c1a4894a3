/*
 * Reply holder with a setter and no getter, so the token leaves only by serializing the object.
 */
package com.weldemex.kuozhi.bean.app.webview.html5;

/**
 * kuozhi_login_user answer: the logged-in user's token.
 */
public class H5User {

    private String token;

    public void setToken(String token) {
        this.token = token;
    }
}
