/*
 * Saves the name=value part of every Set-Cookie header in a response, replacing any stored cookie
 * of the same name, so that AddCookiesInterceptor sends them on later requests.
 */
package com.weldemex.kuozhi.util.http.interceptor;

import android.content.Context;
import android.content.SharedPreferences;

import com.weldemex.kuozhi.ui.app.WeldemexApp;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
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
            SharedPreferences prefs = WeldemexApp.app.getSharedPreferences(AddCookiesInterceptor.PREFS_NAME, Context.MODE_PRIVATE);
            // Works on a copy, because Android requires that the set returned by getStringSet is
            // not changed.
            Set<String> cookies = new HashSet<>(prefs.getStringSet(AddCookiesInterceptor.KEY_COOKIES, new HashSet<String>()));
            for (String header : setCookies) {
                // For "sid=abc; Path=/" the cookie is "sid=abc" and the name is "sid", so a stored
                // "sid=old" is dropped before the new one is added.
                String cookie = header.split(";", 2)[0];
                String name = cookie.split("=", 2)[0].trim();
                for (Iterator<String> it = cookies.iterator(); it.hasNext(); ) {
                    if (it.next().split("=", 2)[0].trim().equals(name)) {
                        it.remove();
                    }
                }
                cookies.add(cookie);
            }
            // apply writes in the background, and the response is returned without waiting for it.
            prefs.edit()
                    .putStringSet(AddCookiesInterceptor.KEY_COOKIES, cookies)
                    .apply();
        }
        return response;
    }
}
