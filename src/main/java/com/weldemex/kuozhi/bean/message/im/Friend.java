/*
 * Serializable friend entry. The public fields come from the reply, while sortLetters, kept
 * private with a getter and a setter, stays null until set.
 */
package com.weldemex.kuozhi.bean.message.im;

import java.io.Serializable;

/**
 * A friend of the friend list, with the index letter it is sorted under.
 */
public class Friend implements Serializable {
    public int id;
    public String nickname;
    public String mediumAvatar;
    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
