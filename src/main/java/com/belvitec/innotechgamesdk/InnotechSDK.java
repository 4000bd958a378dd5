/*
 * Holds SDK-wide state: the single instance, the Naver switch, the debug-log switch and the shared
 * GooglePay and SocialUser helpers. init must run before any login or pay code uses these statics.
 * It stores the activity, initialises the Sugar ORM database, records the package name in the
 * common request fields and creates the helpers.
 */
package com.belvitec.innotechgamesdk;

import android.app.Activity;

import com.belvitec.innotechgamesdk.model.CommonBaseModel;
import com.belvitec.innotechgamesdk.util.L;
import com.orm.SugarContext;

public class InnotechSDK {
    private static InnotechSDK instance;
    private static boolean naverEnabled;
    public static GooglePay googlePay;
    public static SocialUser googleUser;
    public static SocialUser facebookUser;
    public static SocialUser naverUser;
    private Activity activity;

    public static synchronized InnotechSDK getInstance() {
        if (instance == null) {
            instance = new InnotechSDK();
        }
        return instance;
    }

    public static void setNaverEnabled(boolean enabled) {
        naverEnabled = enabled;
    }

    public static boolean isNaverEnabled() {
        return naverEnabled;
    }

    public static void enabledDebug(boolean debug) {
        L.isDebug = debug;
    }

    public void init(Activity activity) {
        this.activity = activity;
        SugarContext.init(activity);
        CommonBaseModel.getInstance().package_name = activity.getPackageName();
        googlePay = new GooglePay();
        // The second argument is the usertype sent to the server and saved with accounts; it also
        // offsets each provider's sign-in request code.
        googleUser = new SocialUser("google", 2);
        facebookUser = new SocialUser("facebook", 3);
        naverUser = new SocialUser("naver", 4);
    }

    public Activity getActivity() {
        return activity;
    }
}
