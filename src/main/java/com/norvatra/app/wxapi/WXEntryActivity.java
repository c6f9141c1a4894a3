/*
 * Handles WeChat callbacks through the ShareSDK handler activity. A message request from WeChat
 * relaunches this app through its launch intent. A shown message that carries app-extend data
 * displays its extInfo as a short toast. The lifecycle overrides only call the base class.
 */
package com.norvatra.app.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

	/**处理微信发出的向第三方应用请求app message**/
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
        Intent iLaunchMyself =
            getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(iLaunchMyself);
	}

	/**处理微信向第三方应用发起的消息**/
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// Messages without an app-extend object are ignored.
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

}
