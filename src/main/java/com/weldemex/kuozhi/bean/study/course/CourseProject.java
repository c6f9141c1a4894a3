/*
 * Serializable course plan passed between screens. It embeds its CourseSet, its teachers and an
 * optional live lesson, all of which must be Serializable for the outer object to serialize.
 */
package com.weldemex.kuozhi.bean.study.course;

import com.weldemex.kuozhi.bean.Teacher;
import com.weldemex.kuozhi.bean.study.courseset.CourseSet;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;

import java.io.Serializable;

/**
 * 教学计划（课程）：一个课程集合（CourseSet）下的一个可学习的计划，序列化后在页面之间传递。
 */
public class CourseProject implements Serializable {
    public int id;
    public String title;
    public String summary;
    public CourseSet courseSet;
    public String courseSetTitle;
    /** 价格，0 为免费 */
    public float price;
    public float originPrice;
    /** "1" 免费 */
    public String isFree;
    public int vipLevelId;
    public int studentNum;
    public int publishedTaskNum;
    public float rating;
    public int ratingNum;
    /** 是否允许学员手动完成任务 */
    public int enableFinish;
    /** "1" 表示视频任务可切换为音频 */
    public String isAudioOn;
    public Teacher[] teachers;
    /** 公开课的直播任务 */
    public CourseTaskBean lesson;
}
