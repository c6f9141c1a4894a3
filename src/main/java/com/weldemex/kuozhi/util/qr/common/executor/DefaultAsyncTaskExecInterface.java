/*
 * Starts the task with AsyncTask.execute, which on newer Android runs tasks one at a time on a
 * shared serial executor.
 */
package com.weldemex.kuozhi.util.qr.common.executor;

import android.os.AsyncTask;

public final class DefaultAsyncTaskExecInterface implements AsyncTaskExecInterface {

  @Override
  public <T> void execute(AsyncTask<T, ?, ?> task, T... args) {
    task.execute(args);
  }
}
