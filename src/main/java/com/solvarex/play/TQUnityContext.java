/*
 * A process-wide singleton that shares the SDK and the game activity between the application, the
 * activity and the SDK code. It sends call results and events to the Unity object named TQSDK.
 */
package com.solvarex.play;

import android.app.Activity;

import com.solvarex.sdk.SdkBase;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

import java.util.HashMap;

/** The bridge to Unity: it holds the adapter and the game activity. */
public class TQUnityContext {
    private static TQUnityContext instance;
    public SdkBase sdk;
    public Activity activity;

    public static synchronized TQUnityContext getInstance() {
        if (instance == null) {
            instance = new TQUnityContext();
        }
        return instance;
    }

    /**
     * Sends JSON to OnCallNotify, for example code 0, handle 1 and an empty map give
     * {"code":0,"pfnNotify":1,"parms":{}}. A failure is only printed, and then the game gets no
     * message.
     */
    public void CallNotify(int code, HashMap<String, String> map, int pfnNotify) {
        try {
            JSONObject message = new JSONObject();
            message.put("code", code);
            message.put("pfnNotify", pfnNotify);
            message.put("parms", new JSONObject(map));
            UnityPlayer.UnitySendMessage("TQSDK", "OnCallNotify", message.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void EvtNotify(String event) {
        UnityPlayer.UnitySendMessage("TQSDK", "OnEvtNotify", event);
    }
}
