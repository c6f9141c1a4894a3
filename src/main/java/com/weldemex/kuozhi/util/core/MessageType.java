/*
 * Pairs a code with a type name, and MessageEngine delivers a message only when both equal what
 * the sender passed. The one-argument constructor gives code NONE, the code that sendMsg uses.
 */
package com.weldemex.kuozhi.util.core;

/**
 * Kind of an in-app message: a named broadcast ("login_success"), or a code sent to the receivers
 * registered under a type name (the receiving class' simple name).
 */
public class MessageType {
    public static final int NONE = 0;

    public int code;
    public String type;

    public MessageType(String type) {
        this(NONE, type);
    }

    public MessageType(int code, String type) {
        this.code = code;
        this.type = type;
    }
}
