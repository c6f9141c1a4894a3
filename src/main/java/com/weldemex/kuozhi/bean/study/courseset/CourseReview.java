/*
 * Serializable holder for one review: the user, rating and update time as strings, the text, and
 * the course. Serializing it also serializes the user and course, so their classes must be
 * Serializable too.
 */
package com.weldemex.kuozhi.bean.study.courseset;

import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.user.User;

import java.io.Serializable;

public class CourseReview implements Serializable {
    public User user;
    public String rating;
    public String updatedTime;
    public String content;
    public CourseProject course;
}
