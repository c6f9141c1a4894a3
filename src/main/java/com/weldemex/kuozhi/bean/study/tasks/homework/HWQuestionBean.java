/*
 * Mutable question tree: items holds the sub-questions and parent points back up, so a
 * sub-question can reach its group. Metas and Result are defined here and reused by
 * HWQuestionBean_v3, so choice and grade handling work the same for both forms.
 */
package com.weldemex.kuozhi.bean.study.tasks.homework;

import java.io.Serializable;
import java.util.List;

/**
 * A homework/exercise question. While answering, answer holds the user's answers; on a result
 * it holds the right answers and result.answer the user's.
 */
public class HWQuestionBean implements Serializable {
    private int id;
    private String type;
    private String stem;
    private String analysis;
    private Metas metas;
    private List<String> answer;
    private Result result;
    private List<HWQuestionBean> items;
    /**
     * A back link set only through setParent. Together with the parent's items list it forms a
     * cycle, so a walk that follows both directions must track the nodes it has already visited.
     */
    private HWQuestionBean parent;

    public HWQuestionBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStem() {
        return stem;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public Metas getMetas() {
        return metas;
    }

    public void setMetas(Metas metas) {
        this.metas = metas;
    }

    public List<String> getAnswer() {
        return answer;
    }

    public void setAnswer(List<String> answer) {
        this.answer = answer;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public List<HWQuestionBean> getItems() {
        return items;
    }

    public void setItems(List<HWQuestionBean> items) {
        this.items = items;
    }

    public HWQuestionBean getParent() {
        return parent;
    }

    public void setParent(HWQuestionBean parent) {
        this.parent = parent;
    }

    /**
     * choices of a choice question, e.g. ["2", "3", "4", "5"], answered by index "0".."n".
     */
    public static class Metas implements Serializable {
        /**
         * Order matters, because an answer index refers to a position in this list; in the
         * example, answer "1" picks "3".
         */
        public List<String> choices;
    }

    /**
     * The user's answer to a question and its grade: right, wrong, noAnswer or none (not graded yet).
     */
    public static class Result implements Serializable {
        /**
         * Stored as text and compared with equals; any text other than the four listed values
         * falls outside them.
         */
        public String status;
        /**
         * The user's own answers, which are choice indexes into Metas.choices for choice
         * questions.
         */
        public List<String> answer;

        public String getStatus() {
            return status;
        }
    }
}
