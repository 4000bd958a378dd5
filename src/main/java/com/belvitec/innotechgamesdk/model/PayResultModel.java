package com.belvitec.innotechgamesdk.model;

public class PayResultModel {
    private String orderid;
    private String partner_orderid;
    private String currency;
    private int amount;

    public String getOrderid() {
        return orderid;
    }

    public String getPartner_orderid() {
        return partner_orderid;
    }

    public String getCurrency() {
        return currency;
    }

    public int getAmount() {
        return amount;
    }
}
