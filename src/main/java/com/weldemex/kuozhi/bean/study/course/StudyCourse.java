/*
 * A course plan in the user's study list, with its course set and its learned and published task
 * counts.
 */
package com.weldemex.kuozhi.bean.study.course;

import com.weldemex.kuozhi.bean.study.courseset.CourseSet;

/**
 * 我的学习中的一门课程，带学习进度。
 */
public class StudyCourse {
    public int id;
    public String title;
    public CourseSet courseSet;
    public int learnedNum;
    public int publishedTaskNum;
    public int studentNum;
}
