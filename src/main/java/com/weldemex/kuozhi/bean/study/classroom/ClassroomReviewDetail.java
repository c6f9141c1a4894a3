/*
 * Pairs one page of reviews with the paging numbers offset, limit and total; each review carries
 * its author as a full User.
 */
package com.weldemex.kuozhi.bean.study.classroom;

import com.weldemex.kuozhi.bean.user.User;

import java.util.List;

/**
 * 班级评价列表：data 为本页评价，paging 给出总数。
 */
public class ClassroomReviewDetail {
    public List<Review> data;
    public Paging paging;

    public static class Paging {
        public int total;
        public int offset;
        public int limit;
    }

    public static class Review {
        public int id;
        /**
         * Rating arrives as text, so it must be parsed before any arithmetic.
         */
        public String rating;
        public String content;
        public String createdTime;
        public User user;
    }
}
