package com.belvitec.innotechgamesdk.model;

/**
 * Login result handed to the game: the user's uid as a string and the token, both read from the
 * wrapped UserModel when asked.
 */
public class LoginResultModel {
    private final UserModel user;

    public LoginResultModel(UserModel user) {
        this.user = user;
    }

    public String getUid() {
        return user.getUid() + "";
    }

    public String getToken() {
        return user.getToken();
    }
}
