// Stand-in for cn.sharesdk.wechat.utils.WechatHandlerActivity (ShareSDK WeChat, not served): the
// activity WeChat calls back. It reads the request from the intent (extra "_wxapi_command_type":
// 3 = get message from WeChat, 4 = show message from WeChat; the message's "_wxobject_title",
// "_wxobject_description" and, for an app message, "_wxappextendobject_extInfo") and hands it to
// onGetMessageFromWXReq / onShowMessageFromWXReq, then closes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
    public static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
    public static final String EXTRA_TITLE = "_wxobject_title";
    public static final String EXTRA_DESCRIPTION = "_wxobject_description";
    public static final String EXTRA_EXT_INFO = "_wxappextendobject_extInfo";
    public static final int COMMAND_GETMESSAGE_FROM_WX = 3;
    public static final int COMMAND_SHOWMESSAGE_FROM_WX = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (intent == null) {
            return;
        }
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = intent.getStringExtra(EXTRA_TITLE);
        msg.description = intent.getStringExtra(EXTRA_DESCRIPTION);
        if (intent.hasExtra(EXTRA_EXT_INFO)) {
            msg.mediaObject = new WXAppExtendObject(intent.getStringExtra(EXTRA_EXT_INFO));
        }
        switch (intent.getIntExtra(EXTRA_COMMAND_TYPE, 0)) {
            case COMMAND_GETMESSAGE_FROM_WX:
                onGetMessageFromWXReq(msg);
                break;
            case COMMAND_SHOWMESSAGE_FROM_WX:
                onShowMessageFromWXReq(msg);
                break;
            default:
                break;
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
