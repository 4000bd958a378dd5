package com.belvitec.innotechgamesdk.model;

/** The account server's answer: a code (200 is success), a message and the data. */
public class HttpResultModel<T> {
    public int code;
    public String msg;
    public T data;
}
