/*
 * Summary lookup for a task's homework or exercise, keyed by course, task and the item's own id,
 * in that order.
 */
package com.weldemex.kuozhi.module.study.tasks.homework.service;

import com.weldemex.kuozhi.bean.study.tasks.homework.HWSummaryBean;

import rx.Observable;

public interface IHWSummaryService {
    Observable<HWSummaryBean> getHomeworkSummary(int courseId, int taskId, int homeworkId);

    Observable<HWSummaryBean> getExerciseSummary(int courseId, int taskId, int exerciseId);
}
