/*
 * One shared set of fields, the package name and the language, serialized as JSON into the common
 * field of requests.
 */
package com.belvitec.innotechgamesdk.model;

public class CommonBaseModel {
    private static final CommonBaseModel instance = new CommonBaseModel();
    public String package_name;
    public String language;

    public static CommonBaseModel getInstance() {
        return instance;
    }
}
