package com.belvitec.innotechgamesdk.model;

/** The fields sent as "common" with the login board request. */
public class CommonBoardModel extends CommonBaseModel {
    private static final CommonBoardModel instance = new CommonBoardModel();

    public static CommonBoardModel getInstance() {
        return instance;
    }
}
