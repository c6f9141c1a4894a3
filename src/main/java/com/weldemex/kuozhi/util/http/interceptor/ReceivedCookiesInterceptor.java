package com.weldemex.kuozhi.util.http.interceptor;

import android.content.Context;

import com.weldemex.kuozhi.ui.app.WeldemexApp;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Keeps the cookies a response sets (name=value part only), for AddCookiesInterceptor to send.
 */
public class ReceivedCookiesInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        List<String> setCookies = response.headers("Set-Cookie");
        if (!setCookies.isEmpty() && WeldemexApp.app != null) {
            Set<String> cookies = new HashSet<>();
            for (String header : setCookies) {
                cookies.add(header.split(";", 2)[0]);
            }
            WeldemexApp.app.getSharedPreferences(AddCookiesInterceptor.PREFS_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .putStringSet(AddCookiesInterceptor.KEY_COOKIES, cookies)
                    .apply();
        }
        return response;
    }
}
