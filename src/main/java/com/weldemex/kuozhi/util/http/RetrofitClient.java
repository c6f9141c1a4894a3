/*
 * Builds Retrofit instances from one shared static builder whose converters and RxJava call
 * adapter are set once; each getInstance call then repoints it at a base URL and a fresh
 * OkHttpClient. All clients share one disk cache and the RequestInterceptor held in a static
 * field, so the latest header map supplied is the one every later client sends.
 */
package com.weldemex.kuozhi.util.http;

import android.os.Build;
import android.text.TextUtils;

import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.http.interceptor.AddCookiesInterceptor;
import com.weldemex.kuozhi.util.http.interceptor.NetWorkCacheInterceptor;
import com.weldemex.kuozhi.util.http.interceptor.ReceivedCookiesInterceptor;
import com.weldemex.kuozhi.util.http.interceptor.RequestInterceptor;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static Retrofit.Builder retrofitBuilder;
    private static Cache mCache;
    private static RequestInterceptor mRequestInterceptor;


    /**
     * The Accept and User-Agent entries are written into the caller's map, so the map must be
     * mutable and is changed for the caller as well.
     */
    public static Retrofit getInstance(Map<String, String> pathParams) {
        if (retrofitBuilder == null) {
            synchronized (RetrofitClient.class) {
                if (retrofitBuilder == null) {
                    retrofitBuilder = new Retrofit.Builder()
                                      .addConverterFactory(ToStringConverterFactory.create())
                                      .addConverterFactory(GsonConverterFactory.create())
                                      .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
                }
            }
        }
        pathParams.put("Accept", "application/vnd.weldemex.v2+json");
        // For model "Pixel 5" on SDK "30" this yields "Pixel 5 Android-kuozhi 30"; the middle
        // literal supplies the spaces.
        pathParams.put("User-Agent", String.format(
                "%s%s%s",
                ((Build.MODEL == null) ? "null " : Build.MODEL),
                " Android-kuozhi ",
                Build.VERSION.SDK));
        mRequestInterceptor = new RequestInterceptor(pathParams);
        retrofitBuilder.baseUrl(getBaseUrl()).client(getClient());
        return retrofitBuilder.build();
    }
    /**
     * Reuses whatever builder already exists; both overloads create it with
     * ToStringConverterFactory, so the order of the first calls does not matter.
     */
    public static Retrofit getInstance(String baseUrl, Map<String, String> pathParams){
        if (retrofitBuilder == null) {
            retrofitBuilder = new Retrofit.Builder()
                    .addConverterFactory(ToStringConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        }
        // A null map keeps the previous interceptor, so the new client still sends the headers
        // from the last call that gave some.
        if (pathParams != null) {
            mRequestInterceptor = new RequestInterceptor(pathParams);
        }
        retrofitBuilder.baseUrl(baseUrl).client(getClient());
        return retrofitBuilder.build();
    }
    /**
     * Each call builds a new OkHttpClient, but all of them share the one Cache, so responses
     * cached through one client serve the next.
     */
    private static OkHttpClient getClient() {
        if (mCache == null) {
            // WeldemexApp.app must be set before the first request, or this throws.
            String path = WeldemexApp.app.getCacheDir() + "/api_cache";
            // 10 * 1024 * 1024 is a 10,485,760-byte limit for the api_cache directory.
            mCache = new Cache(new File(path), 10 * 1024 * 1024);
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .followRedirects(false)
                .cache(mCache);
        // Application interceptors run in the order added, so these headers are already on the
        // request when the cookie and cache interceptors see it.
        if (mRequestInterceptor != null) {
            builder.addInterceptor(mRequestInterceptor);
        }
        return builder
                .addInterceptor(new AddCookiesInterceptor())
                .addInterceptor(new ReceivedCookiesInterceptor())
                .addInterceptor(new NetWorkCacheInterceptor())
                .addNetworkInterceptor(new NetWorkCacheInterceptor())
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static String getBaseUrl(){
        if (WeldemexApp.app != null && !TextUtils.isEmpty(WeldemexApp.app.host)) {
            // A host "H" gives "H/api/"; the trailing slash lets Retrofit resolve relative
            // endpoint paths beneath it.
            return WeldemexApp.app.host + "/api/";
        } else {
            return "http://demo.example/api/";
        }
    }
}
