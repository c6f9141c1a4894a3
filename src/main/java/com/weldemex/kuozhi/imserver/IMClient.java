/*
 * A lazily created singleton joins two sources: getConvManager gives the device store of the
 * current user, and getMessages and sendMessage call IMServerAPI through HttpUtils with the app's
 * token. sendMessage writes the server's reply back into the store, so the conversation list shows
 * it as the latest message, and both network calls pass through switch2Main before they are
 * returned.
 */
package com.weldemex.kuozhi.imserver;

import com.weldemex.kuozhi.imserver.entity.ConvEntity;
import com.weldemex.kuozhi.imserver.entity.MessageEntity;
import com.weldemex.kuozhi.imserver.managar.IMConvManager;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;

import java.util.List;

import rx.Observable;

/**
 * Entry of the app's IM module: the conversations kept on the device (one store per logged-in
 * user) and the messages of a conversation on the IM server.
 */
public class IMClient {

    private static IMClient sClient;

    /**
     * The cached store plus the key and app object it was built for; getConvManager compares both
     * to decide whether to rebuild it.
     */
    private IMConvManager mConvManager;
    private String mConvKey;
    private WeldemexApp mApp;

    private IMClient() {
    }

    /**
     * Synchronized, so two first callers cannot create two instances.
     */
    public static synchronized IMClient getClient() {
        if (sClient == null) {
            sClient = new IMClient();
        }
        return sClient;
    }

    /**
     * The conversation store of the user logged in now.
     */
    public synchronized IMConvManager getConvManager() {
        User user = ApiTokenUtils.getUserInfo();
        // No logged-in user maps to conv_0 and user 42 to conv_42, so each account reads its own
        // list.
        String key = "conv_" + (user != null ? user.id : 0);
        // A rebuild happens when no store exists yet, when the user has changed, or when
        // WeldemexApp.app now points to a different object.
        if (mConvManager == null || !key.equals(mConvKey) || mApp != WeldemexApp.app) {
            mConvManager = new IMConvManager(WeldemexApp.app, key);
            mConvKey = key;
            mApp = WeldemexApp.app;
        }
        return mConvManager;
    }

    public Observable<List<MessageEntity>> getMessages(String convNo) {
        return HttpUtils.getInstance()
                .baseOnApi()
                .addTokenHeader(WeldemexApp.app.token)
                .createApi(IMServerAPI.class)
                .getMessages(convNo)
                .compose(RxUtils.<List<MessageEntity>>switch2Main());
    }

    /**
     * Sends a text message; once the server has it, it becomes the conversation's last message.
     */
    public Observable<MessageEntity> sendMessage(String convNo, String content) {
        return HttpUtils.getInstance()
                .baseOnApi()
                .addTokenHeader(WeldemexApp.app.token)
                .createApi(IMServerAPI.class)
                .sendMessage(convNo, content)
                .doOnNext(message -> {
                    // Runs upstream of switch2Main, so the store is written before subscribers see
                    // the message; a convNo that is not kept on the device is skipped.
                    ConvEntity convEntity = getConvManager().getConvByConvNo(convNo);
                    if (convEntity != null) {
                        convEntity.setLaterMsg(message.content);
                        // The message time becomes updatedTime, which getConvList sorts on, so
                        // this conversation moves to the top.
                        convEntity.setUpdatedTime(message.createdTime);
                        getConvManager().updateConvByConvNo(convEntity);
                    }
                })
                .compose(RxUtils.<MessageEntity>switch2Main());
    }
}
