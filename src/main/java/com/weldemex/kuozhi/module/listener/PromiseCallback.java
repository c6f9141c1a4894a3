/*
 * Callback that receives data of type T and answers with a Promise.
 */
package com.weldemex.kuozhi.module.listener;

import com.weldemex.kuozhi.util.Promise;

public interface PromiseCallback<T> {

    Promise  invoke(T data);

}
