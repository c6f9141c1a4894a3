package com.weldemex.kuozhi.util;

import com.weldemex.kuozhi.module.listener.PromiseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A chain of callbacks run one after another when the promise is resolved; a callback may return
 * a further promise whose result goes on down the chain.
 */
public class Promise {

    private final List<PromiseCallback> mCallbacks = new ArrayList<>();

    public Promise then(PromiseCallback callback) {
        mCallbacks.add(callback);
        return this;
    }

    @SuppressWarnings("unchecked")
    public void resolve(Object data) {
        List<PromiseCallback> callbacks = new ArrayList<>(mCallbacks);
        mCallbacks.clear();
        for (int i = 0; i < callbacks.size(); i++) {
            Promise next = callbacks.get(i).invoke(data);
            if (next != null) {
                for (int j = i + 1; j < callbacks.size(); j++) {
                    next.then(callbacks.get(j));
                }
                return;
            }
        }
    }
}
