/*
 * Declares the push operations exposed to callers: registration requests, with or without a token,
 * and storage of the registration ID.
 */
package com.weldemex.kuozhi.module.message.push.service;

import java.util.HashMap;

import rx.Observable;

public interface IPushService {

    Observable<HashMap<String, String>> registerPush(HashMap<String, String> params);

    Observable<HashMap<String, String>> registerPush(final HashMap<String, String> params, final String token);

    void saveRegId(String regId);

    String getPushRegId();

}
