/*
 * Retrofit endpoint: POSTs the map as form-encoded fields to push_device_logins and emits the
 * response as a string map.
 */
package com.weldemex.kuozhi.module.message.push.dao.api;

import java.util.HashMap;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface PushAPI {

    @FormUrlEncoded
    @POST("push_device_logins")
    Observable<HashMap<String, String>> registerPush(@FieldMap final HashMap<String, String> params);

}
