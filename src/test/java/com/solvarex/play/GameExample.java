/*
 * Runs one full session under Robolectric. It points the report, delivery and account URLs at a
 * local server and starts the game activity. It then acts as the game would: a guest login, a role
 * report, a purchase, a logout and a generic call. Finally it prints the TQSDK logs. Idling the
 * main looper with short sleeps lets background requests finish between steps.
 */
package com.solvarex.play;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.Signature;
import android.os.Looper;

import com.belvitec.innotechgamesdk.R;
import com.belvitec.innotechgamesdk.apiservice.UserLoginServiceImpl;
import com.solvarex.sdk.SdkConfig;
import com.standin.server.StandInServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.HashMap;

/** Plays Unity's part, and the player's taps, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void play() throws Exception {
        StandInServer server = new StandInServer();
        SdkConfig.reportURL = server.url() + "report";
        SdkConfig.deliveryURL = server.url() + "delivery";
        UserLoginServiceImpl.baseUrl = server.url() + "sdk/";
        startGame();
        // The cast needs the SDK set by TQApplication to also implement TQSDKInterface.
        TQSDKInterface sdk = (TQSDKInterface) TQUnityContext.getInstance().sdk;
        sdk.login(map(), 1);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_guest).performClick();
        waitForMessages(1);
        sdk.reportRoleInfo(map("strOper", "eRoleEnterServer", "nServerID", "1", "strServerName", "S1", "nRoleID", "42", "strRoleName", "Hero", "nRoleLevel", "1"), 2);
        sdk.payProduct(map("nServerID", "1", "nPrice", "1000", "nProductID", "gem_100", "strRoleName", "Hero", "strOrderID", "cp-1"), 3);
        answerScreen();
        // The count covers every Unity message so far, so 2 means one message after the login's.
        waitForMessages(2);
        sdk.logout(map(), 4);
        sdk.call(map("strFunc", "ping"), 5);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TQSDK")) {
            System.out.println("TQSDK log: " + item.msg);
        }
        server.stop();
    }

    public static ActivityController<TQGameActivity> startGame() {
        Context app = RuntimeEnvironment.getApplication();
        // Gives the app's package one signature before start, so signature lookups return a value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature("5a")};
        return Robolectric.buildActivity(TQGameActivity.class).setup();
    }

    /**
     * Idles until the game starts an activity for a result. It then builds that activity from the
     * same intent and feeds its result code and result intent back to the game.
     */
    public static void answerScreen() throws Exception {
        ShadowActivity game = shadowOf(TQUnityContext.getInstance().activity);
        while (game.peekNextStartedActivityForResult() == null) {
            idle();
        }
        ShadowActivity.IntentForResult started = game.getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class), started.intent).create().get();
        game.receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    public static void waitForMessages(int count) throws InterruptedException {
        // Gives up after 250 rounds of about 20 ms without failing; callers check the messages
        // themselves.
        for (int i = 0; i < 250 && UnityPlayer.messages.size() < count; i++) {
            idle();
        }
    }

    public static void idle() throws InterruptedException {
        // Runs the main looper's pending tasks, then sleeps so background threads can post more.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }

    public static HashMap<String, String> map(String... keysAndValues) {
        HashMap<String, String> map = new HashMap<>();
        // Arguments pair as key, value; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
