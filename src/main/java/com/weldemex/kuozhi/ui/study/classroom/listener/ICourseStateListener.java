/*
 * Contract through which a page learns whether the user has joined the course.
 */
package com.weldemex.kuozhi.ui.study.classroom.listener;

/**
 * Told by the detail page when my membership changes (joined or not).
 */
public interface ICourseStateListener {
    void reFreshView(boolean isJoin);
}
