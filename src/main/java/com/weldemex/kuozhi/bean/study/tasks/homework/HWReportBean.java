/*
 * Mutable report on one homework result, with pass and status strings and a list of per-question
 * grades, each of which may nest further grades. Every field has a getter and a setter, and
 * nothing is validated.
 */
package com.weldemex.kuozhi.bean.study.tasks.homework;

import java.io.Serializable;
import java.util.List;

/**
 * Report of one homework result: pass state and the grade of each question.
 */
public class HWReportBean implements Serializable {
    private int id;
    private int homeworkId;
    private int userId;
    /**
     * passedStatus and status are separate strings; neither is derived from the other or from
     * items.
     */
    private String passedStatus;
    private String status;
    /**
     * Grades in HWQuestionItemResultBean form; walk each item's own items to reach nested
     * sub-question grades.
     */
    private List<HWQuestionItemResultBean> items;

    public HWReportBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(int homeworkId) {
        this.homeworkId = homeworkId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPassedStatus() {
        return passedStatus;
    }

    public void setPassedStatus(String passedStatus) {
        this.passedStatus = passedStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<HWQuestionItemResultBean> getItems() {
        return items;
    }

    public void setItems(List<HWQuestionItemResultBean> items) {
        this.items = items;
    }
}
