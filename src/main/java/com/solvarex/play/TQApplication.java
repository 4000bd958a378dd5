/*
 * At app start, creates the SdkLocal object, stores it in the shared context and then initializes
 * it.
 */
package com.solvarex.play;

import android.app.Application;

import com.solvarex.sdk.SdkLocal;

public class TQApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SdkLocal sdk = new SdkLocal();
        TQUnityContext.getInstance().sdk = sdk;
        sdk.initApp(this);
    }
}
