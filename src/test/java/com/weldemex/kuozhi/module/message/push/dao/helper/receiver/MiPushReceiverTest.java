/*
 * Feeds push events to the app as package-scoped broadcasts and follows them through. A register
 * command stores its id in PushServiceImpl, and a logged-in main page sends that id with the user
 * id to MessageRoutes. An arrived thread message reaches the receivers subscribed on MiPushClient.
 * A clicked message starts ThreadDetailActivity, or, once the main page is destroyed, restarts the
 * app with the thread class as intent_target. The steps share app state, so their order matters.
 */
package com.weldemex.kuozhi.module.message.push.dao.helper.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.norvatra.app.CustomDefaultPageActivity;
import com.norvatra.app.Screens;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.message.push.dao.helper.MiPushClient;
import com.weldemex.kuozhi.module.message.push.service.PushServiceImpl;
import com.weldemex.kuozhi.ui.study.thread.detail.ThreadDetailActivity;
import com.weldemex.kuozhi.ui.user.login.LoginSteps;
import com.weldemex.kuozhi.util.core.CoreEngine;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.MessageRoutes;

/** Push: the register result is kept and posted after login; a thread push reaches the subscribers; a tap opens the thread. */
@RunWith(RobolectricTestRunner.class)
public class MiPushReceiverTest {

    private static void deliver(String action, Object extra) {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app's receivers; the extra key depends on
        // whether a message or a command is sent.
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        if (extra instanceof MiPushMessage) {
            intent.putExtra(PushMessageReceiver.KEY_MESSAGE, (MiPushMessage) extra);
        } else {
            // Anything that is not a MiPushMessage is cast to a command, so extra must be one of
            // the two types.
            intent.putExtra(PushMessageReceiver.KEY_COMMAND, (MiPushCommandMessage) extra);
        }
        app.sendBroadcast(intent);
        Screens.settle(300);
    }

    @Test
    public void registerThenThreadPushReachesReceiverAndOpensThread() {
        // The command's argument list holds the registration id that PushServiceImpl must return
        // afterwards.
        deliver(PushMessageReceiver.ACTION_RECEIVE_MESSAGE,
                new MiPushCommandMessage("register", Collections.singletonList("reg-mi-42"), 0));
        assertEquals("reg-mi-42", new PushServiceImpl().getPushRegId());

        // after login the main page registers the device with the school
        LoginSteps.login("13800000002", "teach123");
        Context app = RuntimeEnvironment.getApplication();
        Intent mainIntent = CoreEngine.create(app).getPluginIntent("DefaultPageActivity", app);
        ActivityController<? extends Activity> page = Robolectric.buildActivity(CustomDefaultPageActivity.class, mainIntent).setup();
        Activity main = page.get();
        // Opening the news tab makes it listen for logins, and 1.5 s is allowed for the device
        // registration that carries the stored id.
        main.findViewById(R.id.tab_news).performClick();
        Screens.settle(1500);
        // Takes the last recorded device login, so earlier entries in the shared list do not
        // matter.
        JsonObject login = MessageRoutes.pushDeviceLogins.get(MessageRoutes.pushDeviceLogins.size() - 1);
        assertEquals("reg-mi-42", login.get("reg_id").getAsString());
        assertEquals(2, login.get("userId").getAsInt());

        // a new thread arrives at the subscribed receivers
        List<String> got = new ArrayList<>();
        MiPushClient.PushReceiver receiver = new MiPushClient.PushReceiver() {
            @Override
            public void onThreadReceive(int courseId, int threadId, String description) {
                // The expected result is "1/2/<description>/7": courseId 1 and threadId 2 parsed
                // from the JSON content, the message description, and notify id 7.
                got.add(courseId + "/" + threadId + "/" + description + "/" + getNotifyId());
            }
        };
        MiPushClient.getInstance().subscribe(receiver);
        String content = "{\"type\":\"course.thread.create\",\"courseId\":\"1\",\"threadId\":\"2\"}";
        deliver(PushMessageReceiver.ACTION_MESSAGE_ARRIVED, new MiPushMessage(content, "有新的提问", 7, true));
        // Unsubscribing right after delivery keeps this receiver from collecting later pushes.
        MiPushClient.getInstance().unsubscribe(receiver);
        assertEquals("[1/2/有新的提问/7]", got.toString());

        // a tap on the notification opens the thread as the teacher
        deliver(PushMessageReceiver.ACTION_RECEIVE_MESSAGE, new MiPushMessage(content, "有新的提问", 7, true));
        Intent next = Screens.next(main);
        assertEquals(ThreadDetailActivity.class.getName(), next.getComponent().getClassName());
        // The extras' string form is searched, so any extra whose value contains "teacher" passes.
        assertTrue(next.getExtras().toString().contains("teacher"));
        // the main page closes, so its news tab stops listening for later logins
        page.pause().stop().destroy();

        // with no screen in front, a tap restarts the app in a new task with the thread as its target
        deliver(PushMessageReceiver.ACTION_RECEIVE_MESSAGE, new MiPushMessage(content, "有新的提问", 7, true));
        // Read from the application, because the destroyed main page no longer records the start.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ThreadDetailActivity.class, restart.getSerializableExtra("intent_target"));
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
