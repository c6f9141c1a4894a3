/*
 * Public-field pair of an int id and a display title.
 */
package com.weldemex.kuozhi.bean.study.thread;

/**
 * A searchable tag (hot tag or typing suggestion) of the thread search.
 */
public class ThreadSearchKeyword {
    public int id;
    public String title;
}
