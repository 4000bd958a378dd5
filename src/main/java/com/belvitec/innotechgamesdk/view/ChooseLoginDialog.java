/*
 * Login chooser dialog: the guest, Google, Facebook and Naver buttons each lead to a server login.
 * A provider button starts that SocialUser's sign-in, and its result string goes through
 * onSocialLogin, which subclasses override. A successful server login stores the user in
 * ConstantsValues.userModel, saves the account locally with this app's name, and then hands the
 * dialog and listener to QuickLoginDialog.board. Sign-in returns only if activity results reach
 * the SocialUser objects.
 */
package com.belvitec.innotechgamesdk.view;

import android.app.*;
import android.content.Context;
import android.view.*;

import com.google.gson.Gson;
import com.belvitec.innotechgamesdk.*;
import com.belvitec.innotechgamesdk.apiservice.*;
import com.belvitec.innotechgamesdk.constants.ConstantsValues;
import com.belvitec.innotechgamesdk.listeners.*;
import com.belvitec.innotechgamesdk.model.*;
import com.belvitec.innotechgamesdk.subscribers.*;

import java.util.*;

/** Every way to log in: guest (when none is listed), Google, Facebook, and Naver while enabled. */
public class ChooseLoginDialog implements View.OnClickListener {
    protected Context context;
    protected Dialog dialog;
    protected View parentView;
    protected IInnotechSDKLoginListener loginListener;

    public ChooseLoginDialog(Context context, IInnotechSDKLoginListener listener) {
        this.context = context;
        loginListener = listener;
        parentView = LayoutInflater.from(context).inflate(R.layout.uh_dialog_choose_login, null);
        // The back button and all four login buttons share one click handler.
        for (int id : new int[]{R.id.btn_guest, R.id.btn_google, R.id.btn_facebook, R.id.btn_naver, R.id.tv_back}) {
            parentView.findViewById(id).setOnClickListener(this);
        }
        // Naver is shown only if InnotechSDK.setNaverEnabled(true) was in effect when the dialog
        // was built.
        parentView.findViewById(R.id.btn_naver).setVisibility(InnotechSDK.isNaverEnabled() ? View.VISIBLE : View.GONE);
        dialog = new Dialog(context, R.style.uh_dialog);
        dialog.setContentView(parentView);
        // Not cancelable, so the player has to choose a way in.
        dialog.setCancelable(false);
    }

    public ChooseLoginDialog setShowBack(boolean showBack) {
        parentView.findViewById(R.id.tv_back).setVisibility(showBack ? View.VISIBLE : View.GONE);
        return this;
    }

    public ChooseLoginDialog setHasTourists(boolean hasTourists) {
        // The flag is inverted: true hides the guest button, which is what BindDialog needs.
        parentView.findViewById(R.id.btn_guest).setVisibility(hasTourists ? View.GONE : View.VISIBLE);
        return this;
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_guest) {
            // Guest login sends usertype 1, visitor 1 and an empty provider result.
            login(1, 1, "");
        } else if (v.getId() == R.id.tv_back) {
            // Back replaces this dialog with the quick login list and records that list as the
            // current login dialog.
            ConstantsValues.loginDialog = new QuickLoginDialog(context, loginListener).show();
            dialog.dismiss();
        } else {
            // Any id other than guest, back, Google or Facebook falls through to Naver; the
            // context must be an Activity for sign-in to start.
            final SocialUser user = v.getId() == R.id.btn_google ? InnotechSDK.googleUser
                    : v.getId() == R.id.btn_facebook ? InnotechSDK.facebookUser : InnotechSDK.naverUser;
            user.login((Activity) context, new IInnotechSDKObjectListener<String>() {
                @Override
                public void onResult(int code, String message, String loginresult) {
                    // Failures and cancellations go through dealError, which shows a toast and
                    // reports the code to the login listener.
                    if (code == 200) {
                        onSocialLogin(user.usertype, loginresult);
                    } else {
                        InnotechMethod.dealError(context, code, loginListener);
                    }
                }
            });
        }
    }

    /** Logs in with the provider's login result. */
    protected void onSocialLogin(int usertype, String loginresult) {
        // Provider logins are never guest logins, so visitor is 0.
        login(usertype, 0, loginresult);
    }

    private void login(final int usertype, final int visitor, final String loginresult) {
        // Builds its own map instead of calling userParams, because no user or token exists yet
        // and userParams would fail.
        Map<String, String> params = new HashMap<>();
        params.put("common", new Gson().toJson(CommonBaseModel.getInstance()));
        params.put("usertype", usertype + "");
        params.put("visitor", visitor + "");
        params.put("loginresult", loginresult);
        UserLoginServiceImpl.getInstance().login(new ProgressThrowableSubscriber<HttpResultModel<UserModel>>(new SubscriberNextThrowableListener<HttpResultModel<UserModel>>() {
            @Override
            public void onNext(HttpResultModel<UserModel> model) {
                if (model.code == 200) {
                    // Set before the save and the board request so that later userParams calls
                    // carry this user's uid and token.
                    ConstantsValues.userModel = model.data;
                    AccountModel account = new AccountModel(model.data.getUsername(), model.data.getUserpass(), usertype, visitor, loginresult);
                    account.setAppName(context.getPackageName());
                    account.setCreatetime(System.currentTimeMillis());
                    account.save();
                    QuickLoginDialog.board(context, dialog, loginListener);
                } else {
                    // A server rejection reports the server's code; a transport failure below
                    // reports -1 with the login error text.
                    InnotechMethod.dealError(context, model.code, loginListener);
                }
            }

            @Override
            public void onError(Throwable e) {
                InnotechMethod.dealError(context, e, loginListener, context.getString(R.string.uh_error_login));
            }
        }, context), params);
    }
}
