/*
 * Builds Retrofit API objects for a single request. A builder collects headers and a base-URL
 * choice, and createApi turns them into a Retrofit instance from RetrofitClient and creates the
 * service interface on it. The base choice is held in a single field, so whichever of baseOnApi,
 * baseOnMapiV2 or setUrl is called last wins.
 */
package com.weldemex.kuozhi.util.http;

import com.weldemex.kuozhi.ui.app.WeldemexApp;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

/**
 * Fluent request builder. getInstance() gives a fresh builder per request; the base and headers
 * chosen on it are applied when createApi builds the Retrofit instance, so the calls may come in
 * any order.
 * <ul>
 * <li>default: host + "/api/" with the v2 Accept header (RetrofitClient.getInstance(headers))</li>
 * <li>baseOnApi(): host + "/api/" without the v2 Accept header</li>
 * <li>baseOnMapiV2(): host + "/mapi_v2/"</li>
 * <li>setUrl(u): u, without the v2 Accept header</li>
 * </ul>
 */
public class HttpUtils {
    /**
     * Header that carries the user token on the REST API (host/api/).
     */
    public static final String TOKEN_HEADER = "X-Auth-Token";

    private static final int BASE_DEFAULT = 0;
    private static final int BASE_API = 1;
    private static final int BASE_MAPI_V2 = 2;
    private static final int BASE_URL = 3;

    private final Map<String, String> mHeaders = new HashMap<>();
    /**
     * Holds one of the BASE_ values; mUrl is read only when this is BASE_URL.
     */
    private int mBase = BASE_DEFAULT;
    private String mUrl;

    private HttpUtils() {
    }

    public static HttpUtils getInstance() {
        return new HttpUtils();
    }

    public HttpUtils baseOnApi() {
        mBase = BASE_API;
        return this;
    }

    public HttpUtils baseOnMapiV2() {
        mBase = BASE_MAPI_V2;
        return this;
    }

    public HttpUtils setUrl(String url) {
        mBase = BASE_URL;
        mUrl = url;
        return this;
    }

    /**
     * Sends the user token in the X-Auth-Token header.
     */
    public HttpUtils addTokenHeader(String token) {
        return addTokenHeader(TOKEN_HEADER, token);
    }

    /**
     * A null key or value is skipped, and a second value for the same key replaces the first.
     */
    public HttpUtils addTokenHeader(String key, String value) {
        if (key != null && value != null) {
            mHeaders.put(key, value);
        }
        return this;
    }

    /**
     * Each call asks RetrofitClient for an instance with the base and headers set so far.
     */
    public <T> T createApi(Class<T> clazz) {
        return getRetrofit().create(clazz);
    }

    private Retrofit getRetrofit() {
        switch (mBase) {
            case BASE_API:
                return RetrofitClient.getInstance(RetrofitClient.getBaseUrl(), mHeaders);
            case BASE_MAPI_V2:
                return RetrofitClient.getInstance(getHost() + "/mapi_v2/", mHeaders);
            case BASE_URL:
                return RetrofitClient.getInstance(mUrl, mHeaders);
            default:
                return RetrofitClient.getInstance(mHeaders);
        }
    }

    private static String getHost() {
        String baseUrl = RetrofitClient.getBaseUrl();
        // getBaseUrl is host + "/api/" (or its fallback); strip the "/api/" part.
        return baseUrl.substring(0, baseUrl.length() - "/api/".length());
    }
}
