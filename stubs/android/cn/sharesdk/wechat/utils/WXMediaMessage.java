// Stand-in for cn.sharesdk.wechat.utils.WXMediaMessage (ShareSDK WeChat, not served): a WeChat message
// with its title, description and media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public String title;
    public String description;
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
