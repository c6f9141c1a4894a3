/*
 * Performs push registration through the shared HTTP helper: it builds the Retrofit API, sends the
 * form POST and reshapes the stream with RxUtils.switch2Main before returning it.
 */
package com.weldemex.kuozhi.module.message.push.dao.api;

import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;

import java.util.HashMap;

import rx.Observable;

public class PushAPIImpl implements IPushAPI {

    @Override
    public Observable<HashMap<String, String>> registerPush(HashMap<String, String> param) {
        return HttpUtils.getInstance().createApi(PushAPI.class)
                .registerPush(param)
                .compose(RxUtils.<HashMap<String, String>>switch2Main());

    }

    @Override
    public Observable<HashMap<String, String>> registerPush(HashMap<String, String> param, String token) {
        // addTokenHeader is applied to the helper before createApi, which is the only difference
        // from the plain overload.
        return HttpUtils.getInstance().addTokenHeader(token).createApi(PushAPI.class)
                .registerPush(param)
                .compose(RxUtils.<HashMap<String, String>>switch2Main());
    }
}
