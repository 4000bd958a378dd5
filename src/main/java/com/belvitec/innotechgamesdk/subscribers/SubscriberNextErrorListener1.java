package com.belvitec.innotechgamesdk.subscribers;

public interface SubscriberNextErrorListener1<T> {
    void onNext(T t);

    void onError(Throwable e);
}
