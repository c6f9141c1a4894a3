/*
 * Plain data holder for a course set: its id, text fields, cover, type, discount and student
 * count. Each price bound is kept both as a float and as a Price object.
 */
package com.weldemex.kuozhi.bean.study.courseset;

import com.weldemex.kuozhi.bean.Cover;
import com.weldemex.kuozhi.bean.Price;

public class Study {
    public int id;
    public String title;
    public String status;
    public String summary;
    public String about;
    public Cover cover;
    public float minCoursePrice;
    public float maxCoursePrice;
    public Price minCoursePrice2;
    public Price maxCoursePrice2;
    public String type;
    public String discount;
    public String studentNum;
}
