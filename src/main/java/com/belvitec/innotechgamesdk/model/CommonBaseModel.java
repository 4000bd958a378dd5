package com.belvitec.innotechgamesdk.model;

/** The fields sent as "common" with every account request. */
public class CommonBaseModel {
    private static final CommonBaseModel instance = new CommonBaseModel();
    public String package_name;
    public String language;

    public static CommonBaseModel getInstance() {
        return instance;
    }
}
