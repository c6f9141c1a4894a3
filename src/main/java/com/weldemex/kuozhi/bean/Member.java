/*
 * A serializable membership record. Its static isActive check lets callers test a possibly null
 * record without a null guard of their own.
 */
package com.weldemex.kuozhi.bean;

import com.weldemex.kuozhi.bean.user.User;

import java.io.Serializable;

/**
 * A membership record of a course or course set; user is null when the viewer is no member.
 */
public class Member implements Serializable {
    public int id;
    public int courseId;
    public String role;
    public User user;
    /**
     * When the membership ends, Unix time in seconds; 0 when it never does.
     */
    public long deadline;

    /**
     * Whether it names a user whose membership has not ended.
     */
    public static boolean isActive(Member member) {
        // The deadline is in seconds and the clock in milliseconds, so the deadline is scaled by
        // 1000: deadline 100 becomes 100000 ms. A deadline equal to the current instant still
        // counts as active, and any deadline of 0 or below counts as never ending.
        return member != null && member.user != null && (member.deadline <= 0 || member.deadline * 1000 >= System.currentTimeMillis());
    }

    public User getUser() {
        return user;
    }
}
