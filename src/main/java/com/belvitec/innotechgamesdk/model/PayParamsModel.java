/*
 * Purchase details from the game, serialized by Gson into the order request's JSON; only productId
 * is read back, to pick the Play product. Field names become the JSON keys, so renaming a field
 * changes what the server receives.
 */
package com.belvitec.innotechgamesdk.model;

public class PayParamsModel {
    private int productCount;
    private int productUnit;
    private String productId;
    private String roleName;
    private String currency;
    private int amount;
    private String cp_orderid;

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public void setProductUnit(int productUnit) {
        this.productUnit = productUnit;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCp_orderid(String cp_orderid) {
        this.cp_orderid = cp_orderid;
    }
}
