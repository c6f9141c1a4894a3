/*
 * Read-only v3 question with the same content as HWQuestionBean, but it has only getters and no
 * parent link, and its sub-questions are typed as HWQuestionBean_v3. It reuses
 * HWQuestionBean.Metas and Result.
 */
package com.weldemex.kuozhi.bean.study.tasks.homework;

import java.io.Serializable;
import java.util.List;

/**
 * A question as the v3 results endpoints send it.
 */
public class HWQuestionBean_v3 implements Serializable {
    private int id;
    private String type;
    private String stem;
    private List<String> answer;
    private String analysis;
    private HWQuestionBean.Metas metas;
    private HWQuestionBean.Result result;
    /**
     * Without a back link, a sub-question cannot reach its group from here.
     */
    private List<HWQuestionBean_v3> items;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getStem() {
        return stem;
    }

    public List<String> getAnswer() {
        return answer;
    }

    public String getAnalysis() {
        return analysis;
    }

    public HWQuestionBean.Metas getMetas() {
        return metas;
    }

    public HWQuestionBean.Result getResult() {
        return result;
    }

    public List<HWQuestionBean_v3> getItems() {
        return items;
    }
}
