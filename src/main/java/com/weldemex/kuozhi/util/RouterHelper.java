/*
 * Holds one shared instance whose toVipPage starts the VIP screen, passing the chosen level as the
 * "vip_level_id" extra.
 */
package com.weldemex.kuozhi.util;

import android.content.Context;
import android.content.Intent;

import com.weldemex.kuozhi.ui.vip.main.VIPMainActivity;

/**
 * Opens pages that links on the discover page point to.
 */
public class RouterHelper {

    private static final RouterHelper INSTANCE = new RouterHelper();

    public static RouterHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the VIP page on the given VIP level.
     */
    public void toVipPage(Context context, int vipLevelId) {
        Intent intent = new Intent(context, VIPMainActivity.class);
        intent.putExtra("vip_level_id", vipLevelId);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
