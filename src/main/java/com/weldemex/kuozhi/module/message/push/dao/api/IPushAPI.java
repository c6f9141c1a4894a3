/*
 * Declares the network calls that register this device for push, either plain or with a token.
 */
package com.weldemex.kuozhi.module.message.push.dao.api;

import java.util.HashMap;

import rx.Observable;

public interface IPushAPI {

    Observable<HashMap<String, String>> registerPush(final HashMap<String, String> param);

    Observable<HashMap<String, String>> registerPush(final HashMap<String, String> param, String token);
}
