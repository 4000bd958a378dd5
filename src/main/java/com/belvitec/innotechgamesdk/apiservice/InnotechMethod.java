/*
 * Static helpers behind the SDK's public calls: language switching, the login and pay windows,
 * role and level reporting, bind queries and error reporting. Most requests start from userParams,
 * which adds the common fields and the uid and token of ConstantsValues.userModel, so a user must
 * be logged in first. subscriber adapts each server reply to an IInnotechSDKObjectListener and
 * turns network errors into code -1. Payment takes two steps: showPayWindow asks the server for an
 * order, then passes its order id to GooglePay, which has the purchase verified.
 */
package com.belvitec.innotechgamesdk.apiservice;

import android.app.Activity;
import android.content.Context;
import android.content.res.*;
import android.widget.Toast;

import com.belvitec.innotechgamesdk.*;
import com.belvitec.innotechgamesdk.constants.ConstantsValues;
import com.belvitec.innotechgamesdk.listeners.*;
import com.belvitec.innotechgamesdk.model.*;
import com.belvitec.innotechgamesdk.subscribers.*;
import com.belvitec.innotechgamesdk.util.L;
import com.belvitec.innotechgamesdk.view.*;
import com.google.gson.Gson;

import java.util.*;

public class InnotechMethod {
    // 网络错误
    private static final int CODE_NETWORK_ERROR = -1;

    /**
     * Changes the locale of the context's resources and stores the language in the common fields,
     * so later requests carry it.
     */
    public static void switchLanguage(Context context, String language) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(new Locale(language));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        CommonBaseModel.getInstance().language = language;
    }

    // 有本应用的账号时快速登录（同 QuickLoginDialog 的筛选），否则选择登录方式
    public static void showLoginWindow(Activity activity, IInnotechSDKLoginListener listener) {
        // Counts saved accounts tagged with this app's package name, plus accounts of usertype 1
        // (the type the guest button logs in with) whose app_name is null or empty; one such row
        // is enough to open the quick login.
        if (AccountModel.count(AccountModel.class, "app_name = ? or (ifnull(app_name, '') = '' and usertype = 1)",
                new String[]{activity.getPackageName()}) > 0) {
            ConstantsValues.loginDialog = new QuickLoginDialog(activity, listener).show();
        } else {
            // Back would open QuickLoginDialog, so the back button is hidden when no saved account
            // qualifies.
            ConstantsValues.loginDialog = new ChooseLoginDialog(activity, listener).setShowBack(false).show();
        }
    }

    public static void showPayWindow(final Activity activity, final PayParamsModel payParams, final IInnotechSDKPayListener listener, boolean flag) {
        // The order request sends the pay parameters as one JSON field. Only a 200 reply starts
        // Google Play billing with the server's order id; any other code, including -1 for network
        // failures, goes straight to the pay listener.
        Map<String, String> params = userParams();
        params.put("order", new Gson().toJson(payParams));
        UserLoginServiceImpl.getInstance().pay(subscriber(activity, new IInnotechSDKObjectListener<PayResultModel>() {
            @Override
            public void onResult(int code, String message, PayResultModel order) {
                if (code == 200) {
                    InnotechSDK.googlePay.pay(activity, order.getOrderid(), payParams, listener);
                } else {
                    listener.onPay(code, message, null);
                }
            }
        }), "order", params);
    }

    /**
     * Reports the server and role ids and names for the logged-in user to the "role" path; the
     * reply data is dropped and only the code and message reach the listener.
     */
    public static void createOrLoginRole(Activity activity, String serverId, String serverName, String roleId, String roleName, IInnotechSDKListener listener) {
        Map<String, String> params = userParams();
        params.put("server_id", serverId);
        params.put("server_name", serverName);
        params.put("role_id", roleId);
        params.put("role_name", roleName);
        UserLoginServiceImpl.getInstance().post(subscriber(activity, resultListener(listener)), "role", params);
    }

    public static void updateLevel(Activity activity, int level, String roleName, IInnotechSDKListener listener) {
        Map<String, String> params = userParams();
        // The level is sent as its decimal string, for example 12 becomes "12".
        params.put("level", level + "");
        params.put("role_name", roleName);
        UserLoginServiceImpl.getInstance().post(subscriber(activity, resultListener(listener)), "level", params);
    }

    /**
     * Asks which providers the current account is bound to.
     */
    public static void queryBind(Context context, IInnotechSDKObjectListener<BindModel> listener) {
        UserLoginServiceImpl.getInstance().queryBind(subscriber(context, listener), userParams());
    }

    /**
     * Shows the localized error text with the code filled in and passes the same code to the login
     * listener.
     */
    public static void dealError(Context context, int code, IInnotechSDKLoginListener listener) {
        dealError(context, code, context.getString(R.string.uh_error_code, code), listener);
    }

    /**
     * Network failures are logged only in debug mode and are reported with code -1 and the given
     * message, not the exception text.
     */
    public static void dealError(Context context, Throwable e, IInnotechSDKLoginListener listener, String message) {
        L.e(message + ": " + e);
        dealError(context, CODE_NETWORK_ERROR, message, listener);
    }

    /**
     * The toast always shows; the listener is optional and receives no login result.
     */
    private static void dealError(Context context, int code, String message, IInnotechSDKLoginListener listener) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        if (listener != null) {
            listener.onLogin(code, message, null);
        }
    }

    /**
     * Builds a new mutable map on each call so callers can add fields. It reads
     * ConstantsValues.userModel, which login sets, so it throws NullPointerException when nobody
     * is logged in.
     */
    public static Map<String, String> userParams() {
        Map<String, String> params = new HashMap<>();
        params.put("common", new Gson().toJson(CommonBaseModel.getInstance()));
        params.put("uid", ConstantsValues.userModel.getUid() + "");
        params.put("token", ConstantsValues.userModel.getToken());
        return params;
    }

    /**
     * Each call creates a new subscriber that shows a non-cancelable progress dialog while the
     * request runs. A reply passes its code, msg and data unchanged, so a server-side error still
     * arrives through onNext; only transport or parsing failures go to onError and become code -1
     * with the exception message.
     */
    public static <T> ProgressThrowableSubscriber<HttpResultModel<T>> subscriber(Context context, final IInnotechSDKObjectListener<T> listener) {
        return new ProgressThrowableSubscriber<>(new SubscriberNextThrowableListener<HttpResultModel<T>>() {
            @Override
            public void onNext(HttpResultModel<T> model) {
                listener.onResult(model.code, model.msg, model.data);
            }

            @Override
            public void onError(Throwable e) {
                listener.onResult(CODE_NETWORK_ERROR, e.getMessage(), null);
            }
        }, context);
    }

    /**
     * Adapts a two-argument listener for requests whose reply data is not used.
     */
    private static IInnotechSDKObjectListener<Object> resultListener(final IInnotechSDKListener listener) {
        return new IInnotechSDKObjectListener<Object>() {
            @Override
            public void onResult(int code, String message, Object data) {
                listener.onResult(code, message);
            }
        };
    }
}
