/*
 * Serializable course set: its text, its cover, the price range across its plans, discount data
 * and the default plan id.
 */
package com.weldemex.kuozhi.bean.study.courseset;

import com.weldemex.kuozhi.bean.Cover;

import java.io.Serializable;

/**
 * 课程集合（课程详情页的主体），下面有一个或多个教学计划。
 */
public class CourseSet implements Serializable {
    public int id;
    public String title;
    public String subtitle;
    public String summary;
    /** normal / live */
    public String type;
    public Cover cover;
    public int studentNum;
    public float rating;
    public int ratingNum;
    public float minCoursePrice;
    public float maxCoursePrice;
    public String discount;
    /** 限时折扣活动，没有时为 null */
    public Discount discountActivity;
    public int defaultCourseId;

    public static class Discount implements Serializable {
        public String name;
        /** 结束时间（秒） */
        public long endTime;
    }
}
