/*
 * Holds every subscription a presenter adds and ends them together in unsubscribe; subscribe does
 * nothing here.
 */
package com.weldemex.kuozhi.ui.base;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * Base presenter that collects the subscriptions of its requests, so they can all be dropped when
 * the screen goes away.
 */
public class BaseRecyclePresenter<V> implements IBasePresenter {

    public List<Subscription> mSubscriptions = new ArrayList<>();

    public void addSubscribe(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        for (Subscription subscription : mSubscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        // Cleared after the loop so the same presenter can collect new subscriptions. Null entries
        // and already ended entries are skipped above.
        mSubscriptions.clear();
    }
}
