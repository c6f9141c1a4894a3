/*
 * Flat error holder whose code is a string, unlike the int code of ErrorResult.Error.
 */
package com.weldemex.kuozhi.bean.app.http;

/**
 * Flat error body of the old API: {"code": ..., "message": ...}.
 */
public class Error {
    public String code;
    public String message;
}
