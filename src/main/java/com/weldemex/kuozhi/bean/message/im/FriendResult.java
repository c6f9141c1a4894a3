/*
 * Serializable page of friends: the total count and the Friend items.
 */
package com.weldemex.kuozhi.bean.message.im;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's friends (me/friends).
 */
public class FriendResult implements Serializable {
    public int total;
    public List<Friend> data;
}
