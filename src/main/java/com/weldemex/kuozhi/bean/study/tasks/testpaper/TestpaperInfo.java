/*
 * A pair of a paper and the user's latest attempt, with the paper's limits and scores and the
 * attempt's id, status and score.
 */
package com.weldemex.kuozhi.bean.study.tasks.testpaper;

import java.io.Serializable;

/**
 * Intro of a test paper: name, description, limits and score, plus the user's latest result.
 */
public class TestpaperInfo implements Serializable {
    public Testpaper testpaper;
    public Result latestResult;

    public static class Testpaper implements Serializable {
        public int id;
        public String name;
        public String description;
        public int itemCount;
        public int limitedTime;
        public float score;
        public float passedScore;
    }

    public static class Result implements Serializable {
        public int id;
        public String status;
        /**
         * A float like the paper's scores, so a fractional total such as 72.5 keeps its fraction.
         */
        public float score;
    }
}
