/*
 * Public id and status of the request just made, with no reason field.
 */
package com.weldemex.kuozhi.bean.user;

/**
 * Reply to an account-destruction request.
 */
public class ApplyAccountDestroy {
    public int id;
    public String status;
}
