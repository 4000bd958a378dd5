/*
 * Registers itself as the shared activity and forwards each lifecycle, result, intent,
 * configuration and permission callback to the SDK held in the shared context. Each forward runs
 * after the framework's own handling.
 */
package com.solvarex.play;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solvarex.sdk.SdkBase;

public class TQGameActivity extends Activity {
    /**
     * Reads the shared context on every call, so the SDK must be set before any callback, as
     * TQApplication does at start. If it is not set, each forward throws NullPointerException.
     */
    private SdkBase sdk() {
        return TQUnityContext.getInstance().sdk;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set before the SDK's onCreate, so code that runs there can already reach this
        // activity through the shared context.
        TQUnityContext.getInstance().activity = this;
        sdk().onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk().onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk().onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk().onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdk().onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk().onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdk().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdk().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
