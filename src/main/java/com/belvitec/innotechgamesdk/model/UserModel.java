package com.belvitec.innotechgamesdk.model;

public class UserModel {
    private int uid;
    private String token;
    private String username;
    private String userpass;
    private String platform_name;
    private String platform_head_url;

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

    public String getPlatform_name() {
        return platform_name;
    }

    public String getPlatform_head_url() {
        return platform_head_url;
    }
}
