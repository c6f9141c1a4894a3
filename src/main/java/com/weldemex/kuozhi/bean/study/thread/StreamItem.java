/*
 * Read-only pair of a stream's display name and its source address, both kept as Strings with no
 * parsing here.
 */
package com.weldemex.kuozhi.bean.study.thread;

/**
 * One playable stream of a task's media (the list a media uri answers with).
 */
public class StreamItem {
    private String name;
    private String src;

    public String getName() {
        return name;
    }

    public String getSrc() {
        return src;
    }
}
