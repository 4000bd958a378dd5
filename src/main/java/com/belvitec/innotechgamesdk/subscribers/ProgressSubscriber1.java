package com.belvitec.innotechgamesdk.subscribers;

import android.content.Context;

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
