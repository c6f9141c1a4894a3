/*
 * Source-only int constants naming the free, sale and original price states.
 */
package com.weldemex.kuozhi.ui.study.course.info;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CourseProjectPrice {

    int FREE = 0;
    int SALE = 1;
    int ORIGINAL = 2;
}
