/*
 * Receives a request's reply, or a failure reported without its cause.
 */
package com.belvitec.innotechgamesdk.subscribers;

public interface SubscriberNextErrorListener<T> {
    void onNext(T t);

    void onError();
}
