/*
 * A catalog tree node that nests further entries in children or unitLessonList and links to tasks.
 * convert wraps a single task as a standalone entry.
 */
package com.weldemex.kuozhi.bean.study.task;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of a course catalog: a chapter or unit (with children/tasks) or a lesson holding its task.
 */
public class CourseItemBean implements Serializable {
    public int id;
    public String type;
    public String title;
    public int number;
    public int seq;
    /**
     * Defaults to 1, and supportCache defaults to true, so a new entry counts as existing and
     * cacheable until it is set otherwise.
     */
    public int isExist = 1;
    public CourseTaskBean task;
    public List<CourseTaskBean> tasks;
    public List<CourseItemBean> children;
    public List<CourseItemBean> unitLessonList;
    public boolean supportCache = true;
    public int cacheNum;
    public int cachedNum;

    /**
     * Copies the task's id and title, so a null task throws a NullPointerException; the lists and
     * cache counts stay at their defaults.
     */
    public static CourseItemBean convert(CourseTaskBean task, int number, String type) {
        CourseItemBean item = new CourseItemBean();
        item.task = task;
        item.id = task.id;
        item.title = task.title;
        item.number = number;
        item.type = type;
        return item;
    }
}
