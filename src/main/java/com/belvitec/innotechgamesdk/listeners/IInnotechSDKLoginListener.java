package com.belvitec.innotechgamesdk.listeners;

import com.belvitec.innotechgamesdk.model.LoginResultModel;

/**
 * Login callback; error paths pass a null login result.
 */
public interface IInnotechSDKLoginListener {
    void onLogin(int code, String message, LoginResultModel loginResult);
}
