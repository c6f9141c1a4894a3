// Stand-in for com.xiaomi.mipush.sdk.MiPushClient (Xiaomi push SDK, not served): only the called
// member, clearing a shown push notification by its id.
package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;

public class MiPushClient {

    public static void clearNotification(Context context, int notifyId) {
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notifyId);
        }
    }
}
