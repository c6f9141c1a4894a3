/*
 * Author with a public id and nickname but a private avatar read through getAvatar; it is
 * Serializable, so it can travel inside Serializable beans.
 */
package com.weldemex.kuozhi.bean.study.thread;

import java.io.Serializable;

/**
 * The author of a v3 thread or reply: id, nickname and avatar url.
 */
public class ThreadUser implements Serializable {
    public int id;
    public String nickname;
    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}
