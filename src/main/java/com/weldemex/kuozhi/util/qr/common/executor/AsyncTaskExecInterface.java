/*
 * Contract for starting an AsyncTask with its typed parameters.
 */
package com.weldemex.kuozhi.util.qr.common.executor;

import android.os.AsyncTask;

public interface AsyncTaskExecInterface {

  <T> void execute(AsyncTask<T,?,?> task,T... args);
}
