/*
 * Mutable grade node of a report. items nests the grades of sub-questions in the same form, so a
 * report forms a tree of statuses.
 */
package com.weldemex.kuozhi.bean.study.tasks.homework;

import java.io.Serializable;
import java.util.List;

/**
 * Grade of one question in a report.
 */
public class HWQuestionItemResultBean implements Serializable {
    private String questionType;
    /**
     * A plain status string that the bean never checks against any set of values.
     */
    private String status;
    private List<HWQuestionItemResultBean> items;

    public HWQuestionItemResultBean() {
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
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
