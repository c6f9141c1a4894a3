/*
 * Serializable search hit. The identity fields are read-only, while friendship also has a setter,
 * so the relation can be changed in place.
 */
package com.weldemex.kuozhi.bean.message.im;

import java.io.Serializable;

/**
 * A user found by the user search, with the current user's relation to him.
 */
public class SearchFriendBean implements Serializable {
    private int id;
    private String nickname;
    private String mediumAvatar;
    /**
     * "friend", "following" or "none".
     */
    private String friendship;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMediumAvatar() {
        return mediumAvatar;
    }

    public String getFriendship() {
        return friendship;
    }

    /**
     * Only friendship can change after parsing. The value is stored as given, with no check that
     * it is one of the three names.
     */
    public void setFriendship(String friendship) {
        this.friendship = friendship;
    }
}
