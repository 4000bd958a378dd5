/*
 * Variant that passes the Throwable to its listener; it overrides fail and onNext, so the parent's
 * null listener is never called.
 */
package com.belvitec.innotechgamesdk.subscribers;

import android.content.Context;

public class ProgressThrowableSubscriber<T> extends ProgressSubscriber<T> {
    private SubscriberNextThrowableListener<T> listener;

    public ProgressThrowableSubscriber(SubscriberNextThrowableListener<T> listener, Context context) {
        super(null, context);
        this.listener = listener;
    }

    @Override
    protected void fail(Throwable e) {
        listener.onError(e);
    }

    @Override
    public void onNext(T t) {
        listener.onNext(t);
    }
}
