/*
 * Serializable group entry. Beside the public fields, sortLetters has a getter and a setter and
 * stays null until it is set.
 */
package com.weldemex.kuozhi.bean.message.im;

import java.io.Serializable;

/**
 * A discussion group of the group list, with the index letter it is sorted under.
 */
public class DiscussionGroup implements Serializable {
    public int id;
    public String title;
    public String type;
    public String convNo;
    public String picture;
    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
