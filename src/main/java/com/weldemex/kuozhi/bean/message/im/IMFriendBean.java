/*
 * Serializable friend entry with an id, a nickname and a single avatar URL.
 */
package com.weldemex.kuozhi.bean.message.im;

import java.io.Serializable;

/**
 * A friend as the paged _v3 friends call sends it.
 */
public class IMFriendBean implements Serializable {
    public int id;
    public String nickname;
    public String avatar;
}
