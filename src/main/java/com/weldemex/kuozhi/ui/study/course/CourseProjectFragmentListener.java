/*
 * Each module fragment names its own arguments key for the CourseProject.
 */
package com.weldemex.kuozhi.ui.study.course;

/**
 * Implemented by every fragment a CourseProjectEnum module names: the key under which it reads the
 * CourseProject from its arguments.
 */
public interface CourseProjectFragmentListener {
    String getBundleKey();
}
