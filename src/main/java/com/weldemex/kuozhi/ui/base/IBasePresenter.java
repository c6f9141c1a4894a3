/*
 * The base screens call unsubscribe on their presenter in onDestroy.
 */
package com.weldemex.kuozhi.ui.base;

/**
 * Presenter life: subscribe starts its work, unsubscribe drops the running requests.
 */
public interface IBasePresenter {

    void subscribe();

    void unsubscribe();
}
