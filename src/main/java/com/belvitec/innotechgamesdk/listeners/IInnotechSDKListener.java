/*
 * Callback for requests that report only a result code and a message; the shown callers treat 200
 * as success.
 */
package com.belvitec.innotechgamesdk.listeners;

public interface IInnotechSDKListener {
    void onResult(int code, String message);
}
