/*
 * Serializable classroom summary with counts, prices, rating and head teacher. Because the whole
 * object can be serialized, every nested type it holds must be Serializable too.
 */
package com.weldemex.kuozhi.bean.study.classroom;

import com.weldemex.kuozhi.bean.Cover;
import com.weldemex.kuozhi.bean.Teacher;

import java.io.Serializable;

/**
 * 班级。
 */
public class ClassroomBean implements Serializable {
    public int id;
    public String title;
    public String about;
    public Cover cover;
    public int courseNum;
    public int studentNum;
    public float price;
    public float originPrice;
    public float rating;
    public int ratingNum;
    public int vipLevelId;
    public Teacher headTeacher;
}
