package com.belvitec.innotechgamesdk.subscribers;

import android.content.Context;

/** A ProgressSubscriber whose listener is told why a request failed. */
public class ProgressSubscriber1<T> extends ProgressSubscriber<T> {
    private SubscriberNextErrorListener1<T> listener;

    public ProgressSubscriber1(SubscriberNextErrorListener1<T> listener, Context context) {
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
