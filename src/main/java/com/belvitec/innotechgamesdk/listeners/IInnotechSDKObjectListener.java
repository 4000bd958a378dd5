package com.belvitec.innotechgamesdk.listeners;

/**
 * Generic callback with a code, a message and a result that is null on failure.
 */
public interface IInnotechSDKObjectListener<T> {
    void onResult(int code, String message, T result);
}
