package com.standin.signin;

import android.app.Activity;
import android.content.*;
import android.os.*;

/** Stand-in for the Google, Facebook and Naver sign-in services and their screen. */
public class SignInClient {
    private final String provider;
    public boolean connected;

    public SignInClient(String provider) {
        this.provider = provider;
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public Intent getSignInIntent(Context context) {
        return new Intent(context, SignInActivity.class).putExtra("provider", provider);
    }

    public static String getLoginResult(Intent data) {
        return data.getStringExtra("login_result");
    }

    public static class SignInActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Returns the provider and device model at once; real sign-in services show a screen
            // and return an account.
            setResult(RESULT_OK, new Intent().putExtra("login_result", getIntent().getStringExtra("provider") + ":" + Build.MODEL));
            finish();
        }
    }
}
