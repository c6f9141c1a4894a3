/*
 * Three public fields, the request id, its status text and the reason, none of them checked here.
 */
package com.weldemex.kuozhi.bean.user;

/**
 * State of the current user's account-destruction request.
 */
public class AccountDestroyInfo {
    public int id;
    public String status;
    public String reason;
}
