/*
 * Read-only v3 answer sheet: every field is private with only a getter, so callers cannot change
 * it.
 */
package com.weldemex.kuozhi.bean.study.tasks.homework;

import java.io.Serializable;
import java.util.List;

/**
 * A v3 answer sheet (result) of a homework or exercise: its id, the paper id (testId), the owner,
 * its status ("doing", "reviewing", "finished"), passedStatus, the score of a graded test paper and the
 * questions.
 */
public class HWBean_v3 implements Serializable {
    private int id;
    private int testId;
    private int userId;
    private String passedStatus;
    private String status;
    /**
     * A float, so a fractional score such as 87.5 keeps its fraction; it stays 0 when no score is
     * set.
     */
    private float score;
    /**
     * Questions in HWQuestionBean_v3 form, each of which may nest sub-questions in its own items.
     */
    private List<HWQuestionBean_v3> items;

    public int getId() {
        return id;
    }

    public int getTestId() {
        return testId;
    }

    public int getUserId() {
        return userId;
    }

    public String getPassedStatus() {
        return passedStatus;
    }

    public String getStatus() {
        return status;
    }

    public float getScore() {
        return score;
    }

    public List<HWQuestionBean_v3> getItems() {
        return items;
    }
}
