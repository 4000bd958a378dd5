/*
 * Logged-in user parsed from the login reply; uid and token go into every userParams request, and
 * the username and password go into the saved account.
 */
package com.belvitec.innotechgamesdk.model;

public class UserModel {
    private int uid;
    private String token;
    private String username;
    private String userpass;

    public int getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public String getUserpass() {
        return userpass;
    }
}
