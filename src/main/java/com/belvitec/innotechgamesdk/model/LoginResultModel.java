package com.belvitec.innotechgamesdk.model;

/** What the game is given after a login. */
public class LoginResultModel {
    private String uid;
    private String token;
    private String username;
    private String platform_name;
    private String platform_head_url;

    public LoginResultModel(UserModel user) {
        uid = user.getUid() + "";
        token = user.getToken();
        username = user.getUsername();
        platform_name = user.getPlatform_name();
        platform_head_url = user.getPlatform_head_url();
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public String getPlatform_name() {
        return platform_name;
    }

    public String getPlatform_head_url() {
        return platform_head_url;
    }
}
