/*
 * Implements the push data layer by forwarding each call: registration requests go to the HTTP API
 * wrapper, and registration-ID storage goes to the shared-preferences wrapper. Both collaborators
 * are built in the constructor, so each instance owns its own pair.
 */
package com.weldemex.kuozhi.module.message.push.dao;

import com.weldemex.kuozhi.module.message.push.dao.api.IPushAPI;
import com.weldemex.kuozhi.module.message.push.dao.api.PushAPIImpl;
import com.weldemex.kuozhi.module.message.push.dao.file.IPushSharedPref;
import com.weldemex.kuozhi.module.message.push.dao.file.PushSharedPrefImpl;

import java.util.HashMap;

import rx.Observable;

public class PushDaoImpl implements IPushDao {

    private IPushAPI mPushAPI;
    private IPushSharedPref mPushSharedPref;

    public PushDaoImpl() {
        mPushAPI = new PushAPIImpl();
        mPushSharedPref = new PushSharedPrefImpl();
    }

    @Override
    public Observable<HashMap<String, String>> registerPush(HashMap<String, String> param) {
        return mPushAPI.registerPush(param);
    }

    @Override
    public Observable<HashMap<String, String>> registerPush(HashMap<String, String> params, String token) {
        return mPushAPI.registerPush(params, token);
    }

    @Override
    public void saveRegId(String regId) {
        mPushSharedPref.saveRegId(regId);
    }

    @Override
    public String getPushRegId() {
        return mPushSharedPref.getPushRegId();
    }
}
