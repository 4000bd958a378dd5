package com.belvitec.innotechgamesdk.model;

/** The login board's request sends the same common fields as every other request. */
public class CommonBoardModel {
    public static CommonBaseModel getInstance() {
        return CommonBaseModel.getInstance();
    }
}
