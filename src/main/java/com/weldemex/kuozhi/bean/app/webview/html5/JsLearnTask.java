/*
 * Task call holder. Because TaskType has only liveOpen, callers test for it and treat everything
 * else, null included, as a normal course task.
 */
package com.weldemex.kuozhi.bean.app.webview.html5;

/**
 * kuozhi_learn_task: the task to open, {"data": {"courseId": 1, "taskId": 2, "taskType": "liveOpen"}}.
 * A taskType other than liveOpen (an open course's live) opens the task of a normal course.
 */
public class JsLearnTask {

    public int courseId;

    public int taskId;

    public TaskType taskType;

    public enum TaskType {
        liveOpen
    }
}
