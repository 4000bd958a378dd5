package com.belvitec.innotechgamesdk.listeners;

import com.belvitec.innotechgamesdk.model.PayResultModel;

/**
 * Pay callback; cancellations pass CODE_CANCEL and a null result.
 */
public interface IInnotechSDKPayListener {
    void onPay(int code, String message, PayResultModel payResult);
}
