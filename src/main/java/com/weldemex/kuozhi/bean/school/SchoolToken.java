/*
 * Holds the single token string returned by either token call.
 */
package com.weldemex.kuozhi.bean.school;

/**
 * Reply of api/app/push_token and api/mobileschools/token.
 */
public class SchoolToken {
    public String token;
}
