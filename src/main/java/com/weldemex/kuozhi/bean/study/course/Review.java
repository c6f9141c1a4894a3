/*
 * Serializable course review; rating is a string and the author is a full User.
 */
package com.weldemex.kuozhi.bean.study.course;

import com.weldemex.kuozhi.bean.user.User;

import java.io.Serializable;

/**
 * 课程评价。
 */
public class Review implements Serializable {
    public int id;
    public int courseId;
    public User user;
    public String rating;
    public String content;
    public String createdTime;
}
