package com.belvitec.innotechgamesdk.model;

public class CommonBoardModel extends CommonBaseModel {
    private static final CommonBoardModel instance = new CommonBoardModel();

    public static CommonBoardModel getInstance() {
        return instance;
    }
}
