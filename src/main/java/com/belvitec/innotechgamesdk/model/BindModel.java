/*
 * Server reply to querybind: whether the current account is bound to Google, Facebook and Naver.
 */
package com.belvitec.innotechgamesdk.model;

public class BindModel {
    private boolean google;
    private boolean facebook;
    private boolean naver;

    public boolean isGoogle() {
        return google;
    }

    public boolean isFacebook() {
        return facebook;
    }

    public boolean isNaver() {
        return naver;
    }
}
