/*
 * Declares push data operations: posting a device registration, optionally with a token, and
 * storing and reading the saved registration ID.
 */
package com.weldemex.kuozhi.module.message.push.dao;

import java.util.HashMap;

import rx.Observable;

public interface IPushDao {

    Observable<HashMap<String, String>> registerPush(final HashMap<String, String> param);

    Observable<HashMap<String, String>> registerPush(final HashMap<String, String> params, final String token);

    void saveRegId(String regId);

    String getPushRegId();
}
