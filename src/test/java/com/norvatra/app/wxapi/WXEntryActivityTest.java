/*
 * Starts WXEntryActivity twice with the command-type extras of a WeChat callback. A show-message
 * command must toast its ext info, and a get-message command must start the app's launcher
 * activity.
 */
package com.norvatra.app.wxapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.norvatra.app.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/** WeChat callback: a show request toasts the app message's extension info; a message request brings the app forward. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void showToastsExtInfoAndGetBringsAppForward() {
        Activity show = Screens.start(new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra(WechatHandlerActivity.EXTRA_COMMAND_TYPE, WechatHandlerActivity.COMMAND_SHOWMESSAGE_FROM_WX)
                .putExtra(WechatHandlerActivity.EXTRA_EXT_INFO, "course/12"));
        // Only the newest toast is read, so the ext info must be the last text toasted while start
        // settled.
        assertEquals("course/12", ShadowToast.getTextOfLatestToast());

        Activity get = Screens.start(new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra(WechatHandlerActivity.EXTRA_COMMAND_TYPE, WechatHandlerActivity.COMMAND_GETMESSAGE_FROM_WX));
        Intent next = shadowOf(get).getNextStartedActivity();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Only the components are compared, so any flags or extras the activity adds to the launch
        // intent do not matter.
        assertEquals(launcher.getComponent(), next.getComponent());
    }
}
