/*
 * Flattened copy of a course plan, kept for cached downloads. parse copies fields from the plan
 * and its course set into this object and returns this for chaining.
 */
package com.weldemex.kuozhi.bean.study.course;

import java.io.Serializable;

/**
 * 缓存下载时保存的课程信息（由教学计划转换而来）。
 */
public class Course implements Serializable {
    public int id;
    public String title;
    public int courseSetId;
    public String courseSetTitle;
    public String courseSetType;
    public String largePicture;

    public Course parse(CourseProject project) {
        id = project.id;
        title = project.title;
        courseSetTitle = project.courseSetTitle;
        // Without a course set, the set fields keep their previous values, which are 0 or null on
        // a new object.
        if (project.courseSet != null) {
            courseSetId = project.courseSet.id;
            courseSetType = project.courseSet.type;
            // The plan's own courseSetTitle takes priority; the set's title fills it only when it
            // is null.
            if (courseSetTitle == null) {
                courseSetTitle = project.courseSet.title;
            }
            if (project.courseSet.cover != null) {
                largePicture = project.courseSet.cover.large;
            }
        }
        return this;
    }
}
