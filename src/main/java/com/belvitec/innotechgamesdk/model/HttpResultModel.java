/*
 * Reply envelope from the account server: a code (200 on success), a message and typed data.
 */
package com.belvitec.innotechgamesdk.model;

public class HttpResultModel<T> {
    public int code;
    public String msg;
    public T data;
}
