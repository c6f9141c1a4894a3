/*
 * Single-method callback that hands a result of type T to its receiver.
 */
package com.weldemex.kuozhi.module.listener;

public interface NormalCallback<T> {

    void success(T obj);
}
