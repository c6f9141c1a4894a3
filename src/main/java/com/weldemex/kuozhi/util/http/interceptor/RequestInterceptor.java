/*
 * Interceptor that adds a fixed set of headers to every request and handles redirects itself. On a
 * redirect it requests /systeminfo?version=2 on the target host. It then replaces that response's
 * body with the Location value, or with the "qrcode_exipred" marker when no Location header is
 * present.
 */
package com.weldemex.kuozhi.util.http.interceptor;

import android.text.TextUtils;

import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 改变Request的Headers
 */
public class RequestInterceptor implements Interceptor {
    /**
     * Must be non-null. addHeader appends, so an entry can sit beside a header of the same name
     * already on the request.
     */
    private Map<String, String> mHeaderMaps;

    public RequestInterceptor(Map<String, String> headerMaps) {
        this.mHeaderMaps = headerMaps;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request()
                .newBuilder();
        if (mHeaderMaps.size() > 0) {
            Iterator iterator = mHeaderMaps.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        Response response = chain.proceed(requestBuilder.build());
        // isRedirect is true for status codes 300, 301, 302, 303, 307 and 308.
        if (response.isRedirect()) {
            String location = response.header("location");
            if (!TextUtils.isEmpty(location)) {
                URL locationUrl = new URL(location);
                // Only the protocol and host of the Location URL are kept, so any port, path and
                // query are dropped. The URL constructor throws for a relative Location.
                response = chain.proceed(requestBuilder.url(locationUrl.getProtocol() + "://" + locationUrl.getHost() + "/systeminfo?version=2").build());
                // The status and headers of the systeminfo response are kept; only the body
                // becomes the Location text, with the same content type.
                response = response.newBuilder().body(ResponseBody.create(response.body().contentType(), location)).build();
            } else {
                // With no Location header, the host of the request that produced the redirect is
                // used instead.
                URL url = new URL(response.request().url().toString());
                response = chain.proceed(requestBuilder.url(url.getProtocol() + "://" + url.getHost() + "/systeminfo?version=2").build());
                response = response.newBuilder().body(ResponseBody.create(response.body().contentType(), "qrcode_exipred")).build();
            }
        }
        return response;
    }

}
