package com.belvitec.innotechgamesdk.model;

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

    public String getUsername() {
        return user.getUsername();
    }

    public String getPlatform_name() {
        return user.getPlatform_name();
    }

    public String getPlatform_head_url() {
        return user.getPlatform_head_url();
    }
}
