/*
 * Serializable live task with its start and end times, its course's id and display title, its
 * activity's replay state, and a classroom id and title.
 */
package com.weldemex.kuozhi.bean.study.task;

import java.io.Serializable;

/**
 * A live task of the user's courses scheduled for today.
 */
public class MyLive implements Serializable {
    public int id;
    public String title;
    /**
     * These times are unparsed strings, unlike the long startTime in CourseTaskBean.
     */
    public String startTime;
    public String endTime;
    public CourseBean course;
    public ActivityBean activity;
    public ClassroomBean classroom;

    public static class CourseBean implements Serializable {
        public int id;
        public String displayedTitle;
    }

    public static class ActivityBean implements Serializable {
        public String replayStatus;
    }

    public static class ClassroomBean implements Serializable {
        public int id;
        public String title;
    }
}
