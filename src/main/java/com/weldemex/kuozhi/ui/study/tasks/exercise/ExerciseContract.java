/*
 * Empty subinterfaces that give the exercise presenter and view their own types while keeping
 * every homework contract method.
 */
package com.weldemex.kuozhi.ui.study.tasks.exercise;

import com.weldemex.kuozhi.ui.study.tasks.homework.HomeworkContract;

/**
 * An exercise is answered, handed in and shown like a homework; only the service differs.
 */
public interface ExerciseContract {

    interface Presenter extends HomeworkContract.Presenter {
    }

    interface View extends HomeworkContract.View {
    }
}
