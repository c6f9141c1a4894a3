/*
 * Public snake_case fields, so Gson maps the JSON keys to them by name exactly as written.
 */
package com.weldemex.kuozhi.bean.user;

/**
 * Reply of the find-password SMS call.
 */
public class FindPasswordSmsCodeBean {
    public String verified_token;
    public String mobile;
}
