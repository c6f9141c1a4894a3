/*
 * Summary with public fields, read before answering; latestResult gives the id, state, pass state
 * and right count of the last attempt.
 */
package com.weldemex.kuozhi.bean.study.tasks.homework;

import java.io.Serializable;

/**
 * Overview of a homework or exercise shown before answering: title, about text, question count and
 * the user's latest result (null when never answered).
 */
public class HWSummaryBean implements Serializable {
    public int id;
    public String title;
    public String description;
    public int itemCount;
    public LatestResult latestResult;

    public static class LatestResult implements Serializable {
        public int id;
        public String status;
        public String passedStatus;
        /**
         * A count of correct questions, not a score; compared with itemCount it gives a ratio, for
         * example 8 of 10.
         */
        public int rightCount;
    }
}
