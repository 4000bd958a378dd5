/*
 * Wraps one sign-in provider's client: login opens its sign-in screen, and onActivityResult turns
 * the returned intent into a result string for the single waiting listener. onStart and onStop
 * connect and disconnect the client in step with the host's start and stop.
 */
package com.belvitec.innotechgamesdk;

import android.app.Activity;
import android.content.Intent;

import com.belvitec.innotechgamesdk.constants.ConstantsValues;
import com.belvitec.innotechgamesdk.listeners.IInnotechSDKObjectListener;
import com.standin.signin.SignInClient;

/** A sign-in provider: Google (usertype 2), Facebook (3) or Naver (4). */
public class SocialUser {
    private static final int REQUEST_LOGIN = 9000;
    public final SignInClient client;
    public final int usertype;
    private IInnotechSDKObjectListener<String> listener;

    public SocialUser(String provider, int usertype) {
        client = new SignInClient(provider);
        this.usertype = usertype;
    }

    public void onStart() {
        client.connect();
    }

    public void onStop() {
        client.disconnect();
    }

    public void login(Activity activity, IInnotechSDKObjectListener<String> listener) {
        this.listener = listener;
        // The request code is REQUEST_LOGIN plus usertype, for example 9000 + 3 = 9003 for
        // Facebook, so the three providers can share one activity result callback without taking
        // each other's results.
        activity.startActivityForResult(client.getSignInIntent(activity), REQUEST_LOGIN + usertype);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_LOGIN + usertype || listener == null) {
            return;
        }
        // The listener is cleared before replying, so each login call gets one answer; code 200
        // with the provider's login result means success.
        IInnotechSDKObjectListener<String> loginListener = listener;
        listener = null;
        if (resultCode == Activity.RESULT_OK) {
            loginListener.onResult(200, "", SignInClient.getLoginResult(data));
        } else {
            loginListener.onResult(ConstantsValues.CODE_CANCEL, "cancelled", null);
        }
    }
}
