/*
 * Reuses the login chooser to bind the current account to a provider, with the back and guest
 * buttons hidden. When a provider sign-in succeeds, onSocialLogin sends the provider result to the
 * "bind" path instead of logging in. On success, the local account given to setCurrentModel is
 * tagged with this app and the current time, saved, and the game is entered.
 */
package com.belvitec.innotechgamesdk.view;

import android.content.Context;

import com.belvitec.innotechgamesdk.apiservice.*;
import com.belvitec.innotechgamesdk.listeners.*;
import com.belvitec.innotechgamesdk.model.AccountModel;

import java.util.Map;

/** Binds the current guest account to a provider, then enters the game. */
public class BindDialog extends ChooseLoginDialog {
    private AccountModel currentModel;

    public BindDialog(Context context, IInnotechSDKLoginListener listener) {
        super(context, listener);
        setShowBack(false);
        setHasTourists(true);
    }

    /**
     * Must be set before a bind can succeed, since the success path saves this model.
     */
    public BindDialog setCurrentModel(AccountModel model) {
        currentModel = model;
        return this;
    }

    @Override
    protected void onSocialLogin(int usertype, String loginresult) {
        Map<String, String> params = InnotechMethod.userParams();
        params.put("usertype", usertype + "");
        params.put("loginresult", loginresult);
        UserLoginServiceImpl.getInstance().post(InnotechMethod.subscriber(context, new IInnotechSDKObjectListener<Object>() {
            @Override
            public void onResult(int code, String message, Object data) {
                if (code == 200) {
                    // Tagging the account with the package name makes it count for the quick login
                    // window next time.
                    currentModel.setAppName(context.getPackageName());
                    currentModel.setCreatetime(System.currentTimeMillis());
                    currentModel.save();
                    QuickLoginDialog.noBoardLogin(context, dialog, loginListener);
                } else {
                    InnotechMethod.dealError(context, code, loginListener);
                }
            }
        }), "bind", params);
    }
}
