/*
 * The endpoints are non-final, so tests reassign them to a local server.
 */
package com.solvarex.sdk;

public class SdkConfig {
    // SDK启动统计
    public static String reportURL = "http://recharge.example/shushan/web/sdkstart.xl";
    // 充值发货
    public static String deliveryURL = "http://recharge.example/shushan/web/delivery.xl";
}
