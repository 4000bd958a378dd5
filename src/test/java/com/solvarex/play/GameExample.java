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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/**
 * Plays Unity's part, and the player's taps, against the stand-in server:
 * mvn -B test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void play() throws Exception {
        StandInServer server = new StandInServer();
        SdkConfig.reportURL = server.url() + "report";
        SdkConfig.deliveryURL = server.url() + "delivery";
        UserLoginServiceImpl.baseUrl = server.url() + "sdk/";
        Activity game = startGame();
        TQSDKInterface sdk = (TQSDKInterface) TQUnityContext.getInstance().getSdk();

        sdk.login(new HashMap<String, String>(), 1);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_guest).performClick();
        waitForMessages(1);

        HashMap<String, String> role = new HashMap<>();
        role.put("strOper", "eRoleEnterServer");
        role.put("nServerID", "1");
        role.put("strServerName", "S1");
        role.put("nRoleID", "42");
        role.put("strRoleName", "Hero");
        role.put("nRoleLevel", "1");
        sdk.reportRoleInfo(role, 2);
        while (server.roles.isEmpty()) {
            idle();
        }
        System.out.println("Server has the role: " + server.roles);

        HashMap<String, String> pay = new HashMap<>();
        pay.put("nServerID", "1");
        pay.put("nPrice", "1000");
        pay.put("nProductID", "gem_100");
        pay.put("strRoleName", "Hero");
        pay.put("strOrderID", "cp-1");
        sdk.payProduct(pay, 3);
        while (shadowOf(game).peekNextStartedActivityForResult() == null) {
            idle();
        }
        answerScreen(game);
        waitForMessages(2);

        sdk.logout(new HashMap<String, String>(), 4);
        HashMap<String, String> call = new HashMap<>();
        call.put("strFunc", "ping");
        sdk.call(call, 5);
        System.out.println("Server has the start reports: " + server.reports);
        server.stop();
    }

    /** Starts the game as the launcher does, the app installed with its signing certificate. */
    public static TQGameActivity startGame() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature("5a")};
        return Robolectric.buildActivity(TQGameActivity.class).setup().get();
    }

    /** Android's part: runs the screen that the game activity started for a result and hands it its answer. */
    public static void answerScreen(Activity game) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        Activity screen = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class), started.intent).create().get();
        shadowOf(game).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Runs the main thread until Unity has received count messages, or a few seconds have passed. */
    public static void waitForMessages(int count) throws InterruptedException {
        for (int i = 0; i < 250 && UnityPlayer.messages.size() < count; i++) {
            idle();
        }
    }

    public static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }
}
