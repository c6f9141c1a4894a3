/*
 * Returns the shared HttpUtils instance. When url is non-empty, its base is set to url plus
 * "/api/" (so "x" becomes "x/api/") and a versioned Accept header is added; otherwise the instance
 * is returned as it was.
 */
package com.weldemex.kuozhi.module.user.dao.helper;

import android.text.TextUtils;

import com.weldemex.kuozhi.util.http.HttpUtils;

public class HttpHelper {
    public static HttpUtils createHttpInstance(String url) {
        HttpUtils instance = HttpUtils.getInstance();
        if (!TextUtils.isEmpty(url)) {
            instance.setUrl(url + "/api/").addTokenHeader("Accept", "application/vnd.weldemex.v2+json");
        }
        return instance;
    }
}
