package com.weldemex.kuozhi.util.http.interceptor;

import android.text.TextUtils;

import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.AppUtil;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetWorkCacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String cacheControl = request.cacheControl().toString();
        // Only requests that carry their own cache control are forced to use the cache offline;
        // all others go to the chain unchanged.
        if (!AppUtil.isNetAvailable(WeldemexApp.app) && !TextUtils.isEmpty(cacheControl)) {
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
        }
        // Offline with request cache control, responses may be reused for 432000 s (5 days).
        // Online, max-age=0 makes them revalidate. Requests without cache control are marked
        // no-store.
        String headerCacheControl = TextUtils.isEmpty(cacheControl) ? "no-store" : AppUtil.isNetAvailable(WeldemexApp.app) ? "public, max-age=0" : "public, max-age=432000";
        return chain.proceed(request)
                .newBuilder()
                .header("Cache-Control", headerCacheControl)
                .removeHeader("Pragma")
                .build();
    }
}
