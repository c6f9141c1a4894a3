/*
 * Receives MiPush SDK callbacks and hands them to the app: a successful register command stores
 * the returned registration ID through the push service, and notification arrivals and taps are
 * parsed from JSON content into a string map and passed to MiPushClient's invoke and launch.
 */
package com.weldemex.kuozhi.module.message.push.dao.helper.receiver;

import android.content.Context;
import android.util.Log;

import com.weldemex.kuozhi.module.message.push.dao.helper.MiPushClient;
import com.weldemex.kuozhi.module.message.push.service.PushServiceImpl;
import com.google.gson.reflect.TypeToken;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.HashMap;
import java.util.List;

import utils.GsonUtils;

public class MiPushReceiver extends PushMessageReceiver {

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        if ("register".equals(command)) {
            // Result code 0 marks success; the first command argument is then the registration ID,
            // saved through a fresh PushServiceImpl into shared preferences.
            if (message.getResultCode() == 0L) {
                String mRegId = arguments.get(0);
                PushServiceImpl pushService = new PushServiceImpl();
                pushService.saveRegId(mRegId);
            }
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        super.onReceivePassThroughMessage(context, miPushMessage);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
        Log.d("flag--", "onNotificationMessageArrived: " + message.getNotifyId());
        // Messages without content are skipped; otherwise the parsed map, description and notify
        // ID go to subscribers, the ID letting them clear this notification later.
        if (message.getContent() != null) {
            HashMap<String, String> param = GsonUtils.parseJson(message.getContent(), new TypeToken<HashMap<String, String>>() {
            });
            MiPushClient.getInstance().invoke(param, message.getDescription(), message.getNotifyId());
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
        // A tap only needs the payload to choose the screen; description and notify ID are not
        // passed on.
        if (message.getContent() != null) {
            HashMap<String, String> param = GsonUtils.parseJson(message.getContent(), new TypeToken<HashMap<String, String>>() {
            });
            MiPushClient.getInstance().launch(param);
        }

    }


}
