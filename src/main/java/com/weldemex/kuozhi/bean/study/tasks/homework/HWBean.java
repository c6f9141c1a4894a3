/*
 * Holds a paper and its questions. Only resultId and items can be set; id and title are read-only
 * once filled.
 */
package com.weldemex.kuozhi.bean.study.tasks.homework;

import java.io.Serializable;
import java.util.List;

/**
 * A homework or exercise with its questions; resultId is the answer sheet the submit goes to.
 */
public class HWBean implements Serializable {
    private int id;
    private String title;
    private int resultId;
    /**
     * The top-level questions; each may nest sub-questions in its own items list.
     */
    private List<HWQuestionBean> items;

    public HWBean() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getResultId() {
        return resultId;
    }

    public void setResultId(int resultId) {
        this.resultId = resultId;
    }

    public List<HWQuestionBean> getItems() {
        return items;
    }

    public void setItems(List<HWQuestionBean> items) {
        this.items = items;
    }
}
