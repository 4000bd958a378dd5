/*
 * Connects the game's SDK interface to an external account and payment SDK, and reports each
 * result back through TQUnityContext.CallNotify using the integer callback handle the caller
 * supplied. onCreate must run first: it starts the SDK on the current activity and switches its
 * language to English. login keeps the caller's map and handle, and payProduct saves the order ID;
 * the delivery request later reads both the stored uid and that order ID. A successful payment
 * starts a background thread that posts the order to the delivery URL until some HTTP response is
 * handled. Activity lifecycle events are forwarded to the SDK's sign-in and billing helpers.
 */
package com.solvarex.sdk;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.belvitec.innotechgamesdk.InnotechSDK;
import com.belvitec.innotechgamesdk.UHFloatActionController;
import com.belvitec.innotechgamesdk.apiservice.InnotechMethod;
import com.belvitec.innotechgamesdk.constants.ConstantsValues;
import com.belvitec.innotechgamesdk.listeners.IInnotechSDKListener;
import com.belvitec.innotechgamesdk.listeners.IInnotechSDKLoginListener;
import com.belvitec.innotechgamesdk.listeners.IInnotechSDKPayListener;
import com.belvitec.innotechgamesdk.model.LoginResultModel;
import com.belvitec.innotechgamesdk.model.PayParamsModel;
import com.belvitec.innotechgamesdk.model.PayResultModel;
import com.solvarex.play.TQApplication;
import com.solvarex.play.TQSDKError;
import com.solvarex.play.TQSDKInterface;
import com.solvarex.play.TQUnityContext;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.json.JSONObject;

public class SdkLocal extends SdkBase implements TQSDKInterface {

    @Override
    public String getSdkName() {
        return "local";
    }

    @Override
    public boolean hasSwitchLogin() {
        return false;
    }

    @Override
    public void switchLogin(HashMap<String, String> rMap, int pfnNotify) {
        Log.d(TAG, "~~~switchLogin");
        // Reports success (code 0) with the caller's own map, even though hasSwitchLogin returns
        // false.
        TQUnityContext.getInstance().CallNotify(0, rMap, pfnNotify);
    }

    @Override
    public boolean hasExitWindow() {
        return false;
    }

    @Override
    public void showAccountCenter(HashMap<String, String> rMap, int pfnNotify) {

    }

    @Override
    public void actRegist(HashMap<String, String> rMap, int pfnNotify) {

    }

    String TAG = "TQSDK";
    /**
     * Shared with the delivery thread: requrl sets it to 0, and DoNotifyRecharge sets it to 1 once
     * any HTTP response has been handled. The retry loop reads it to decide when to stop.
     */
    int m_notifyRechargeState = 0;

    @Override
    public boolean initApp(TQApplication app) {
        super.initApp(app);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // SDK统计
        GetTargetGid.reportSdkStart(TQUnityContext.getInstance(), SdkConfig.reportURL);

        InnotechSDK.setNaverEnabled(false);

        InnotechSDK.enabledDebug(true);
        // Needs the activity, so this can only run after getActivity() returns the live activity.
        // Later login and pay calls rely on this initialisation.
        InnotechSDK.getInstance().init(this.getActivity());
        InnotechMethod.switchLanguage(this.getActivity(), "en");

        Log.d(TAG, "~~~~~onCreate~~~~~~");
        // The key is only logged here and is not sent anywhere.
        String hash = getHashkey();
        Log.d(TAG, "~~~~~hash~~~~~~" + hash);


    }

    /**
     * Digests each signing certificate with SHA and Base64-encodes the result without line breaks.
     * If there are several signatures, only the last one's key is returned. The method returns
     * null when the package lookup or the digest lookup fails, or when there are no signatures.
     */
    public String getHashkey() {
        String key = null;
        try {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {

                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                key = Base64.encodeToString(messageDigest.digest(), Base64.NO_WRAP);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("Name not found", e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            Log.d("Error", e.getMessage(), e);
        }
        return key;
    }

    private HashMap<String, String> loginParms;
    private HashMap<String, String> logoutParms;
    /**
     * Integer handle passed back to CallNotify so the caller can match the result to its request.
     * It is overwritten on each login call.
     */
    private int pfnLoginCallback;
    private int pfnLogoutCallback;
    /**
     * Set on successful login and later sent as "uid" in the delivery POST. It stays null if no
     * login has succeeded.
     */
    String m_uid;
    /**
     * Order ID of the most recent payProduct, sent as "oid". A second payment started before
     * delivery finishes replaces it.
     */
    String m_oid;

    @Override
    public void login(HashMap<String, String> rMap, int pfnLoginCallback) {
        Log.d(TAG, "~~~login");

        // The caller's map is kept by reference, then filled with strLoginUID and strLoginToken
        // and returned in the callback.
        this.loginParms = rMap;
        this.pfnLoginCallback = pfnLoginCallback;

        InnotechMethod.showLoginWindow(getActivity(), new IInnotechSDKLoginListener() {
            @Override
            public void onLogin(int code, String msg, LoginResultModel loginResult) {
                // Only code 200 reaches CallNotify. Any other code is logged, and the stored
                // callback is never invoked.
                Log.e(TAG, "onLogin code:" + code + "msg:" + msg + "result" + loginResult);
                // code : 200 登录成功
                if (code == 200) {
                    String uid; // 用户id
                    String token; // 访问凭证
                    uid = loginResult.getUid();
                    token = loginResult.getToken();
                    m_uid = uid;
                    loginParms.put("strLoginUID", uid);
                    loginParms.put("strLoginToken", token);
                    TQUnityContext.getInstance().CallNotify(0, loginParms, SdkLocal.this.pfnLoginCallback);
                }
            }
        });
    }


    @Override
    public void logout(HashMap<String, String> rMap, int pfnNotify) {
        Log.d(TAG, "~~~logout");
        // Raises the onLogout event first, then reports success with the caller's map.
        TQUnityContext.getInstance().EvtNotify("onLogout");
        TQUnityContext.getInstance().CallNotify(0, rMap, pfnNotify);
    }

    @Override
    public void payProduct(final HashMap<String, String> parms, final int pfnNotify) {
        // Returns ErrorParm with the original map when parsing fails, and the SDK is never called.
        PayParms payParm = ParsePayParms(parms);
        if (payParm == null) {
            TQUnityContext.getInstance().CallNotify(TQSDKError.ErrorParm, parms, pfnNotify);
            return;
        }
        Log.d(TAG, "~~~payProduct=" + payParm.nServerID);

        // Worked example: nPrice "1000" gives product count 10000, amount 1000, unit 1, currency
        // KRW. A non-numeric price makes Integer.valueOf throw before the window opens.
        PayParamsModel payParams = new PayParamsModel();

        // 设置充值数量
        payParams.setProductCount(Integer.valueOf(payParm.nPrice) * 10);
        // 设置金额单位
        payParams.setProductUnit(1);
        // 设置商品Id
        payParams.setProductId(payParm.nProductID);

        payParams.setRoleName(payParm.strRoleName);

        // 设置货币类型
        payParams.setCurrency("KRW");
        // 设置金额
        payParams.setAmount(Integer.valueOf(payParm.nPrice));
        // 设置订单号
        payParams.setCp_orderid(payParm.strOrderID);
        m_oid = payParm.strOrderID;

        InnotechMethod.showPayWindow(getActivity(), payParams, new IInnotechSDKPayListener() {
            // code : 200 支付成功, 400002 转为 -7005 通知, 其他失败
            @Override
            public void onPay(int code, String msg, PayResultModel payResult) {
                Log.d(TAG, "~~~payProduct2=" + code + "," + msg);

                // Payment success is not reported here. The caller is notified only after requrl's
                // delivery request gets a response.
                if (code == 200) {
                    // 平台自己的订单号
                    String orderid = payResult.getOrderid();
                    // 通知游戏服务器发货
                    requrl(orderid, parms, pfnNotify);
                } else {
                    // The SDK's cancel code is remapped to -7005, and every other failure code is
                    // passed through unchanged. For example, code 500 with msg "fail" sets strErr
                    // to "500code:fail".
                    if (code == ConstantsValues.CODE_CANCEL) {
                        code = -7005;
                    }
                    parms.put("strErr", code + "code:" + msg);
                    TQUnityContext.getInstance().CallNotify(code, parms, pfnNotify);
                }
            }
        }, true);
    }

    public void requrl(final String orderid, final HashMap<String, String> parms, final int pfnNotify) {
        // Reset before the thread starts, so an earlier completed delivery cannot stop this loop.
        m_notifyRechargeState = 0;
        new Thread() {
            public void run() {
                // 最多重试100次，直到服务器返回结果
                int i = 100;
                // Each pass is a full request with no delay between passes. An exception inside
                // DoNotifyRecharge leaves the state at 0, so the request is tried again, up to 100
                // attempts in total.
                while (m_notifyRechargeState == 0 && i > 0) {
                    i--;
                    DoNotifyRecharge(orderid, parms, pfnNotify);
                }
            }
        }.start();
    }

    void DoNotifyRecharge(String orderid, HashMap<String, String> parms, int pfnNotify) {
        try {
            // Sends a form-encoded POST using the stored m_uid and m_oid plus the platform order
            // ID from the pay result.
            URL url = new URL(SdkConfig.deliveryURL);

            // 充值参数
            String params = "uid=" + m_uid + "&oid=" + m_oid + "&gid=3031&orderid=" + orderid + "&sign=YOUR_SIGN";

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // 设定传送的method=POST
            conn.setRequestMethod("POST");
            // 设定要传值的方式
            conn.setDoOutput(true);
            conn.setDoInput(true);
            OutputStream os = conn.getOutputStream();
            // Logs only the text before "&sign=", so the sign value stays out of the log.
            Log.d(TAG, "result=====m_notifyRechargeState========" + params.substring(0, params.indexOf("&sign=")));
            os.write(params.getBytes());
            int returnCode = conn.getResponseCode();
            // 取得返回的值
            if (returnCode == 200) {
                InputStream is = conn.getInputStream();
                byte[] b = new byte[1024];
                int n = 0;
                String s = "";
                // Reads the body in 1024-byte chunks until end of stream. Each chunk is decoded
                // separately with the default charset.
                while ((n = is.read(b)) > -1) {
                    String readString = new String(b, 0, n);
                    s += readString;
                }
                Log.d("main", "result======notifyRechargeState str=======" + s);
                // Defaults to "0", so a body that is not JSON, or has no "code" key, is reported
                // as success.
                String strCode = "0";
                JSONObject joRes;
                try {
                    joRes = new JSONObject(s);
                    strCode = joRes.getString("code");
                } catch (Exception e) {
                    Log.d(TAG, "~~~~~~~~~~~~~~strCode:~~~~~~~~~~~~~~~~" + "0");
                }

                // A non-zero code is passed to the caller as the result code. A non-numeric code
                // makes parseInt throw, which reaches the outer catch, leaves the state at 0, and
                // causes another attempt.
                if (!strCode.equals("0")) {
                    TQUnityContext.getInstance().CallNotify(Integer.parseInt(strCode), parms, pfnNotify);
                } else {
                    TQUnityContext.getInstance().CallNotify(0, parms, pfnNotify);
                }

            } else {
                Log.d(TAG, "result======m_notifyRechargeState error=======");
                parms.put("strErr", "http status not ok " + returnCode);
                // A non-200 status is reported once as -985 and still ends the retry loop, because
                // the state is set below.
                TQUnityContext.getInstance().CallNotify(-985, parms, pfnNotify);
            }
            // Reached only after a callback has run, which is what stops the retry loop.
            m_notifyRechargeState = 1;

        } catch (Exception e) {
            // Network and parse errors land here without any callback, so the caller hears nothing
            // until a later attempt succeeds.
            Log.d("main", "result=======error!!!!!!!!!!!!!!======");
            e.printStackTrace();
        }
    }

    @Override
    public void submitExtraData(HashMap<String, String> rMap, int pfnNotify) {

    }

    @Override
    public void reportRoleInfo(HashMap<String, String> rMap, int pfnNotify) {
        // A parse failure is reported as ErrorParm, and no role data is sent.
        RoleExtraInfo aParm = ParseRoleExtraInfo(rMap);
        if (aParm == null) {
            TQUnityContext.getInstance().CallNotify(TQSDKError.ErrorParm, rMap, pfnNotify);
            return;
        }
        Log.d(TAG, "~~~reportRoleInfo=" + aParm.strOper);
        // Null sex, party ID and party name get default values before the SDK calls.
        if (aParm.strSex == null) {
            aParm.strSex = "无";
        }
        if (aParm.nPartyID == null) {
            aParm.nPartyID = "0";
        }
        if (aParm.strPartyName == null) {
            aParm.strPartyName = "无";
        }
        // The three checks are independent equality tests. A strOper that matches none of them
        // sends nothing and invokes no callback.
        if (aParm.strOper.equals("eRoleEnterServer")) {
            // 进入游戏时
            Log.d(TAG, "~~~~createOrLoginRole~ eRoleEnterServer~~~");
            InnotechMethod.createOrLoginRole(getActivity(), aParm.nServerID, aParm.strServerName, aParm.nRoleID, aParm.strRoleName, new IInnotechSDKListener() {
                @Override
                public void onResult(int i, String s) {
                    Log.d(TAG, "~~~~createOrLoginRole~ eRoleEnterServer~~~");
                }
            });
        }
        // nRoleLevel must be numeric, or Integer.parseInt throws here.
        if (aParm.strOper.equals(ROLE_REPORT_LEVEL_UP)) {
            //升级发送
            InnotechMethod.updateLevel(getActivity(), Integer.parseInt(aParm.nRoleLevel), aParm.strRoleName, new IInnotechSDKListener() {
                @Override
                public void onResult(int i, String s) {
                    Log.d(TAG, "~~~~updateLevel~~~~");
                }
            });


        }
        // Role creation uses the same createOrLoginRole call as entering a server.
        if (aParm.strOper.equals(ROLE_REPORT_CREATE)) {
            // 创建角色时
            InnotechMethod.createOrLoginRole(getActivity(), aParm.nServerID, aParm.strServerName, aParm.nRoleID, aParm.strRoleName, new IInnotechSDKListener() {
                @Override
                public void onResult(int i, String s) {
                    Log.d(TAG, "~~~~createOrLoginRole~~~~");
                }
            });
        }
    }

    @Override
    public void call(HashMap<String, String> parms, int pfnNotify) {
        Log.d(TAG, "~~~call=" + parms.toString());
        // Reports success with the caller's map unchanged.
        TQUnityContext.getInstance().CallNotify(0, parms, pfnNotify);
    }

    // Activity授权回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the activity result to the payment, Google sign-in and Facebook sign-in helpers
        // so they can finish their flows.
        InnotechSDK.googlePay.onActivityResult(requestCode, resultCode, data);
        InnotechSDK.googleUser.onActivityResult(requestCode, resultCode, data);
        InnotechSDK.facebookUser.onActivityResult(requestCode, resultCode, data);


    }

    @Override

    public void onStart() {

        super.onStart();
        // The Google sign-in helper follows the activity's start and stop events.
        InnotechSDK.googleUser.onStart();


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
        InnotechSDK.googleUser.onStop();
    }

    @Override
    public void onDestroy() {
        // Releases the payment helper after the base class cleanup.
        super.onDestroy();
        // 退出时清理支付相关资源
        InnotechSDK.googlePay.onDestroy();
    }

    @Override
    public void onRestart() {
        // Shows the SDK's floating button again when the activity restarts.
        super.onRestart();
        // 显示sdk悬浮球
        UHFloatActionController.getInstance().show();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // Any exception from the base permission handling is printed and swallowed, so it
            // never reaches the activity.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
