package com.weldemex.kuozhi.util;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Rx helpers shared by the API classes.
 */
public class RxUtils {

    /**
     * Subscribes on the io scheduler and delivers on the main thread.
     */
    public static Observable.Transformer switch2Main() {
        // Raw on purpose: callers compose it onto Observables whose element type was inferred as
        // Object (Observable.create with a lambda) and subscribe typed subscribers after it.
        return observable -> ((Observable<?>) observable).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
