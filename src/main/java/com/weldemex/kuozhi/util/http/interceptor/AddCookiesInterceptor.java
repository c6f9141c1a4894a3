/*
 * Adds the stored cookies to every outgoing request before passing it on down the chain.
 */
package com.weldemex.kuozhi.util.http.interceptor;

import android.content.Context;

import com.weldemex.kuozhi.ui.app.WeldemexApp;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the cookies that ReceivedCookiesInterceptor kept (prefs "cookies", key "cookies").
 */
public class AddCookiesInterceptor implements Interceptor {
    static final String PREFS_NAME = "cookies";
    static final String KEY_COOKIES = "cookies";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // Until the application object exists, requests go out unchanged.
        if (WeldemexApp.app != null) {
            Set<String> cookies = WeldemexApp.app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    .getStringSet(KEY_COOKIES, new HashSet<>());
            for (String cookie : cookies) {
                // Each stored name=value pair is sent as a separate Cookie header.
                builder.addHeader("Cookie", cookie);
            }
        }
        return chain.proceed(builder.build());
    }
}
