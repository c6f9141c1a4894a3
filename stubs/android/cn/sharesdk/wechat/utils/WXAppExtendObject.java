// Stand-in for cn.sharesdk.wechat.utils.WXAppExtendObject (ShareSDK WeChat, not served): an app
// message's payload with its extension info.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;

    public WXAppExtendObject() {
    }

    public WXAppExtendObject(String extInfo) {
        this.extInfo = extInfo;
    }
}
