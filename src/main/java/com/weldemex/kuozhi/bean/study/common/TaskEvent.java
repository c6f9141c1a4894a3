/*
 * Reply to a task event; nextTask is a plain int, and lastTime stays unparsed text.
 */
package com.weldemex.kuozhi.bean.study.common;

import com.weldemex.kuozhi.bean.study.task.TaskResult;

import java.io.Serializable;

/**
 * 任务学习事件（doing / finish）的返回：事件名与任务的学习结果。
 */
public class TaskEvent implements Serializable {
    public String event;
    public TaskResult result;
    public int nextTask;
    public String lastTime;
}
