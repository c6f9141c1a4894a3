/*
 * Service layer for push that delegates every call unchanged to a PushDaoImpl created in the
 * constructor, which in turn reaches the HTTP API or shared preferences. Each instance builds its
 * own DAO, so callers may create one wherever needed; the stored ID lives in shared preferences,
 * not in the instance.
 */
package com.weldemex.kuozhi.module.message.push.service;

import com.weldemex.kuozhi.module.message.push.dao.IPushDao;
import com.weldemex.kuozhi.module.message.push.dao.PushDaoImpl;

import java.util.HashMap;

import rx.Observable;

public class PushServiceImpl implements IPushService {

    private IPushDao mPushDao;

    public PushServiceImpl() {
        mPushDao = new PushDaoImpl();
    }

    @Override
    public Observable<HashMap<String, String>> registerPush(HashMap<String, String> params) {
        return mPushDao.registerPush(params);
    }

    @Override
    public Observable<HashMap<String, String>> registerPush(HashMap<String, String> params, String token) {
        return mPushDao.registerPush(params, token);
    }

    @Override
    public void saveRegId(String regId) {
        mPushDao.saveRegId(regId);
    }

    @Override
    public String getPushRegId() {
        return mPushDao.getPushRegId();
    }
}
