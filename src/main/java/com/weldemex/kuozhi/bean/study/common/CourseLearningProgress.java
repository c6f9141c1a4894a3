/*
 * Progress of one plan: the total task count, the number of tasks with a result, the percent done
 * and the next task.
 */
package com.weldemex.kuozhi.bean.study.common;

import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;

import java.io.Serializable;

/**
 * 我在一个教学计划中的学习进度。
 */
public class CourseLearningProgress implements Serializable {
    public int taskCount;
    public int taskResultCount;
    /** 完成百分比 0-100 */
    public int progress;
    public CourseTaskBean nextTask;
}
