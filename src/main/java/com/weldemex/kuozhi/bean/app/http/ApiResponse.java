/*
 * Generic envelope: T is the type data is parsed into, with code and message alongside.
 */
package com.weldemex.kuozhi.bean.app.http;

/**
 * Envelope of the cloud directory API: {"code": ..., "message": ..., "data": ...}.
 */
public class ApiResponse<T> {
    public int code;
    public String message;
    public T data;
}
