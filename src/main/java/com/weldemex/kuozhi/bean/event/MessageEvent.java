/*
 * Immutable event carrying an int type and an optional body. The one-argument constructor leaves
 * the body null, so receivers must decide by type whether to read it.
 */
package com.weldemex.kuozhi.bean.event;

/**
 * EventBus message: a type code (e.g. 401 credential expired) and an optional payload.
 */
public class MessageEvent<T> {
    private T mMessageBody;
    private int mType;

    public MessageEvent(int type) {
        this.mType = type;
    }

    public MessageEvent(T messageBody, int type) {
        this.mMessageBody = messageBody;
        this.mType = type;
    }

    public T getMessageBody() {
        return mMessageBody;
    }

    public int getType() {
        return mType;
    }
}
