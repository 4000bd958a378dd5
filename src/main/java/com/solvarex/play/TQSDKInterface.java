/*
 * Operations the game calls on the SDK. Each takes a string map and an int handle; CallNotify
 * passes that handle back to the game as pfnNotify. The three getters describe what the SDK
 * offers.
 */
package com.solvarex.play;

import java.util.HashMap;

public interface TQSDKInterface {
    String getSdkName();

    boolean hasSwitchLogin();

    boolean hasExitWindow();

    void switchLogin(HashMap<String, String> rMap, int pfnNotify);

    void showAccountCenter(HashMap<String, String> rMap, int pfnNotify);

    void actRegist(HashMap<String, String> rMap, int pfnNotify);

    void login(HashMap<String, String> rMap, int pfnLoginCallback);

    void logout(HashMap<String, String> rMap, int pfnNotify);

    void payProduct(HashMap<String, String> parms, int pfnNotify);

    void submitExtraData(HashMap<String, String> rMap, int pfnNotify);

    void reportRoleInfo(HashMap<String, String> rMap, int pfnNotify);

    void call(HashMap<String, String> parms, int pfnNotify);
}
