/*
 * Receives a request's reply, or the Throwable that made it fail.
 */
package com.belvitec.innotechgamesdk.subscribers;

public interface SubscriberNextThrowableListener<T> {
    void onNext(T t);

    void onError(Throwable e);
}
