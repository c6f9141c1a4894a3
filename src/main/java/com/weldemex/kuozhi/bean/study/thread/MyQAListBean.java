/*
 * Flat public-field row shared by both kinds of list, so any field that one kind of row does not
 * carry stays at its default of 0 or null.
 */
package com.weldemex.kuozhi.bean.study.thread;

import java.io.Serializable;

/**
 * One row of "my questions" (a thread I started) or "my replies" (a post of mine, with its
 * thread's title).
 */
public class MyQAListBean implements Serializable {
    public int id;
    public int threadId;
    public int courseId;
    public String targetType;
    public int targetId;
    public String type;
    public String title;
    public String content;
    public String createdTime;
    public int postNum;
}
