/*
 * Keeps the registration ID under push_regid in the private push_provider preferences; reading
 * returns an empty string when nothing was saved.
 */
package com.weldemex.kuozhi.module.message.push.dao.file;

import android.content.Context;

import utils.Utils;

public class PushSharedPrefImpl implements IPushSharedPref {

    @Override
    public void saveRegId(String regId) {
        // apply() writes in the background, so this returns without waiting for disk.
        Utils.getApp().getSharedPreferences("push_provider", Context.MODE_PRIVATE)
                .edit().putString("push_regid", regId).apply();
    }

    @Override
    public String getPushRegId() {
        return Utils.getApp().getSharedPreferences("push_provider", Context.MODE_PRIVATE)
                .getString("push_regid", "");
    }
}
