/*
 * Provides one lazily created bus for the process. post pushes an object into a subject, and each
 * toObservable stream filters it down to one class. Subscribers see only events posted after they
 * subscribed.
 */
package com.weldemex.kuozhi.util;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Process-wide event stream: post() hands an object to every subscriber of toObservable() for its
 * type (e.g. the results of the web page's JS actions).
 */
public class RxBus {

    private static volatile RxBus sInstance;

    /**
     * Serialized so that onNext calls from several threads reach subscribers one at a time.
     */
    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance() {
        if (sInstance == null) {
            synchronized (RxBus.class) {
                if (sInstance == null) {
                    sInstance = new RxBus();
                }
            }
        }
        return sInstance;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType passes on instances of eventType and of its subclasses, cast to T.
        return mBus.ofType(eventType);
    }
}
