/*
 * Base SDK class. Its lifecycle hooks do nothing; the game activity forwards to them. It keeps the
 * application from initApp and turns the game's string maps into PayParms or RoleExtraInfo by
 * reflecting over their public fields.
 */
package com.solvarex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.solvarex.play.*;

import java.lang.reflect.Field;
import java.util.*;

public class SdkBase {
    public static final String ROLE_REPORT_CREATE = "eRoleCreate";
    public static final String ROLE_REPORT_LEVEL_UP = "eRoleLevelUp";

    protected TQApplication app;

    /**
     * Only stores the application and returns true.
     */
    public boolean initApp(TQApplication app) {
        this.app = app;
        return true;
    }

    public Activity getActivity() {
        return TQUnityContext.getInstance().activity;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public PayParms ParsePayParms(HashMap<String, String> parms) {
        return parse(PayParms.class, parms);
    }

    public RoleExtraInfo ParseRoleExtraInfo(HashMap<String, String> parms) {
        return parse(RoleExtraInfo.class, parms, "strSex", "nPartyID", "strPartyName");
    }

    /**
     * Each public field is set from the map entry with the same name. If a field not listed in
     * optional has a null value, the whole parse returns null; for example, a pay map with only
     * nPrice gives null. Optional fields that are missing stay null. Reflection failures become
     * IllegalStateException.
     */
    private static <T> T parse(Class<T> cls, HashMap<String, String> parms, String... optional) {
        try {
            T result = cls.newInstance();
            for (Field field : cls.getFields()) {
                String value = parms.get(field.getName());
                if (value == null && !Arrays.asList(optional).contains(field.getName())) {
                    return null;
                }
                field.set(result, value);
            }
            return result;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
