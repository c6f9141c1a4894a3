/*
 * The current user's result for a task; the explicit no-argument constructor allows creating an
 * empty result.
 */
package com.weldemex.kuozhi.bean.study.task;

import java.io.Serializable;

/**
 * The current user's learning result of one course task; status is "start" or "finish".
 */
public class TaskResult implements Serializable {
    public int id;
    public int courseTaskId;
    public String status;

    public TaskResult() {
    }
}
