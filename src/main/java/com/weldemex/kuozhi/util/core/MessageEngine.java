/*
 * Delivers messages to registered callbacks on the main thread. Senders either broadcast a named
 * type or send a numbered code to receivers registered under a class's simple name. dispatch
 * copies the callback list under the lock, then matches each callback's declared types by both
 * code and name. It builds a WidgetMessage for the first match. The engine keeps callbacks
 * strongly until unRegistMessageSource is called.
 */
package com.weldemex.kuozhi.util.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * In-app message bus: screens register as message sources and receive the messages whose type
 * they list in getMsgTypes().
 */
public class MessageEngine {

    private static MessageEngine sInstance;

    private final List<MessageCallback> mCallbacks = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface MessageCallback {
        void invoke(WidgetMessage message);

        MessageType[] getMsgTypes();

        int getMode();
    }

    public static synchronized MessageEngine getInstance() {
        if (sInstance == null) {
            sInstance = new MessageEngine();
        }
        return sInstance;
    }

    public synchronized void registMessageSource(MessageCallback callback) {
        // Registering the same callback twice keeps one entry, so it is invoked once per message.
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public synchronized void unRegistMessageSource(MessageCallback callback) {
        mCallbacks.remove(callback);
    }

    /**
     * Sends a named message to every source that lists this type name.
     */
    public void sendMsg(String type, Bundle data) {
        dispatch(MessageType.NONE, type, data);
    }

    /**
     * Sends a coded message to the sources registered under the target class' simple name.
     */
    public void sendMsgToTaget(int code, Bundle data, Class<?> target) {
        dispatch(code, target.getSimpleName(), data);
    }

    private void dispatch(int code, String type, Bundle data) {
        List<MessageCallback> callbacks;
        synchronized (this) {
            // Iterating over a copy lets a callback register or unregister while it is being
            // invoked, without a ConcurrentModificationException.
            callbacks = new ArrayList<>(mCallbacks);
        }
        for (MessageCallback callback : callbacks) {
            MessageType[] types = callback.getMsgTypes();
            if (types == null) {
                continue;
            }
            for (MessageType messageType : types) {
                // Named messages use code 0, so an entry with a nonzero code only receives
                // sendMsgToTaget with that code. For example, new MessageType(2, "A") matches
                // sendMsgToTaget(2, b, A.class) but not sendMsg("A", b).
                if (messageType.code == code && type != null && type.equals(messageType.type)) {
                    WidgetMessage message = new WidgetMessage(messageType, data);
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        callback.invoke(message);
                    } else {
                        // Off the main thread the call is posted, so delivery happens later and
                        // may reach a callback that has unregistered in the meantime.
                        mHandler.post(() -> callback.invoke(message));
                    }
                    // A callback gets one delivery per message even if it lists the same type
                    // twice.
                    break;
                }
            }
        }
    }
}
