/*
 * Lists what a redeem code granted. Each Product names a target type and id and may carry a nested
 * Course with its id and displayed title.
 */
package com.weldemex.kuozhi.bean.plugin;

import java.util.List;

/**
 * Products granted by a redeem code.
 */
public class ProductResult {

    public List<Product> data;

    public static class Product {
        public String targetType;
        public int targetId;
        public Course course;

        public Course getCourse() {
            return course;
        }

        public String getTargetType() {
            return targetType;
        }

        public int getTargetId() {
            return targetId;
        }
    }

    public static class Course {
        public int id;
        public String displayedTitle;
    }
}
