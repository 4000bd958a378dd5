/*
 * Shared constants and mutable global state read across the SDK: the cancel result code, the
 * logged-in user and the login dialog currently on screen.
 */
package com.belvitec.innotechgamesdk.constants;

import android.app.Dialog;

import com.belvitec.innotechgamesdk.model.UserModel;

public class ConstantsValues {
    // 用户取消（支付或第三方登录）
    public static final int CODE_CANCEL = 400002;
    // 当前登录的用户
    public static UserModel userModel;
    // 当前显示的登录相关对话框
    public static Dialog loginDialog;
}
