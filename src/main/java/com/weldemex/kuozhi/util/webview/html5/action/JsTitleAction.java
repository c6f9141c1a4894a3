/*
 * Forwards the page's native header settings by posting a MessageEvent carrying the JsTitle data
 * on the default EventBus; nothing is posted back to the page.
 */
package com.weldemex.kuozhi.util.webview.html5.action;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.kuozhi.bean.app.webview.html5.JsMessage;
import com.weldemex.kuozhi.bean.app.webview.html5.JsTitle;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.util.webview.html5.JsAction;

import org.greenrobot.eventbus.EventBus;

public class JsTitleAction extends JsAction<JsMessage<JsTitle>> {

    public static final String ACTION = "kuozhi_native_header";

    @Override
    protected void handleAction(AppCompatActivity activity, JsMessage<JsTitle> message) {
        MessageEvent messageEvent = new MessageEvent<>(message.getData(), 48);
        // The header changes wherever this event is received, not inside this action.
        EventBus.getDefault().post(messageEvent);
    }
}
