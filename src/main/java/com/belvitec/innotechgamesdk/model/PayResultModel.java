/*
 * The server's pay reply; orderid names the created order and is passed on to GooglePay.
 */
package com.belvitec.innotechgamesdk.model;

public class PayResultModel {
    private String orderid;

    public String getOrderid() {
        return orderid;
    }
}
