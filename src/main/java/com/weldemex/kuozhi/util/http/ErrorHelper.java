/*
 * Maps numeric error codes to the Chinese messages shown to the user, with one default message for
 * every other code.
 */
package com.weldemex.kuozhi.util.http;

import android.util.SparseArray;

/**
 * User-facing messages for the error codes of the app and the school server.
 */
public class ErrorHelper {
    private static final String DEFAULT_MESSAGE = "请求失败，请稍后重试";
    /**
     * Keyed by int code; SparseArray keeps its keys sorted and finds them by binary search.
     */
    private static final SparseArray<String> MESSAGES = new SparseArray<>();

    static {
        MESSAGES.put(0, DEFAULT_MESSAGE);
        MESSAGES.put(8, "网络连接失败，请检查网络设置");
        MESSAGES.put(9, "服务器无法访问，请稍后重试");
        MESSAGES.put(100, "数据解析出错");
        MESSAGES.put(401, "登录已过期，请重新登录");
        MESSAGES.put(403, "没有权限访问");
        MESSAGES.put(404, "请求的资源不存在");
        MESSAGES.put(500, "服务器出错，请稍后重试");
        MESSAGES.put(4040117, "登录已过期，请重新登录");
    }

    /**
     * Codes not in the table, negative ones included, fall back to the default message.
     */
    public static String getMessage(int code) {
        return MESSAGES.get(code, DEFAULT_MESSAGE);
    }

    public static String getMessage() {
        return DEFAULT_MESSAGE;
    }
}
