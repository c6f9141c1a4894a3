/*
 * Two public Strings, code and msg, with no parsing or checks.
 */
package com.weldemex.kuozhi.bean.user;

/**
 * Reply of the legacy SMS send call.
 */
public class MsgCode {
    public String code;
    public String msg;
}
