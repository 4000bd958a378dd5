/*
 * Tests the SDK end to end under Robolectric against a MockWebServer. The dispatcher records each
 * request body under the last path segment. It answers with the canned body for that name, or with
 * 500 when none is set. Each test starts the game anew and drives the dialogs by view id. Checks
 * cover request bodies, Unity messages reduced to their codes, toasts, logs and saved accounts.
 * request and codes poll the main looper, because network work runs off it.
 */
package com.solvarex.play;

import static com.solvarex.play.GameExample.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.*;
import android.widget.TextView;

import com.belvitec.innotechgamesdk.*;
import com.belvitec.innotechgamesdk.apiservice.UserLoginServiceImpl;
import com.belvitec.innotechgamesdk.model.AccountModel;
import com.belvitec.innotechgamesdk.util.*;
import com.solvarex.sdk.*;
import com.standin.billing.BillingClient;
import com.unity3d.player.UnityPlayer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.*;

@RunWith(RobolectricTestRunner.class)
public class SdkLocalTest {
    /**
     * A success answer with empty data, used where only the code matters.
     */
    private static final String OK = "{\"code\":200,\"data\":{}}";
    private static final String PACKAGE = "com.belvitec.innotechgamesdk";
    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> answers = new HashMap<>();
    /**
     * Concurrent, because the dispatcher writes it on the server thread while the test thread
     * reads and removes entries.
     */
    private final Map<String, String> requests = new ConcurrentHashMap<>();
    private ActivityController<TQGameActivity> game;
    private SdkLocal sdk;

    @Before
    public void startGame() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // For example, /sdk/login gives login and /report gives report.
                String name = request.getPath().substring(request.getPath().lastIndexOf('/') + 1);
                requests.put(name, request.getBody().readUtf8());
                return answers.get(name) != null ? new MockResponse().setBody(answers.get(name)) : new MockResponse().setResponseCode(500);
            }
        });
        answers.put("login", "{\"code\":200,\"data\":{\"uid\":7,\"token\":\"tk\",\"username\":\"u7\",\"userpass\":\"pw\"}}");
        answers.put("board", OK);
        answers.put("order", "{\"code\":200,\"data\":{\"orderid\":\"o9\"}}");
        SdkConfig.reportURL = server.url("report").toString();
        SdkConfig.deliveryURL = server.url("delivery").toString();
        UserLoginServiceImpl.baseUrl = server.url("sdk/").toString();
        // Clears messages from any earlier test, because codes and waitForMessages count from the
        // first message.
        UnityPlayer.messages.clear();
        game = GameExample.startGame();
        sdk = (SdkLocal) TQUnityContext.getInstance().sdk;
    }

    @After
    public void stopServer() throws Exception {
        // Resets the static paid flag so a paying test does not carry over into the next one.
        BillingClient.setPaid(false);
        server.shutdown();
    }

    private String request(String name) throws InterruptedException {
        // && binds tighter than ||, so the loop runs while (i < 250 and the request is missing) or
        // i < 10. It always idles at least 10 rounds. remove makes the next call wait for a fresh
        // request with the same name; null means none came.
        for (int i = 0; i < 250 && !requests.containsKey(name) || i < 10; i++) {
            idle();
        }
        return requests.remove(name);
    }

    private static String codes(int count) throws InterruptedException {
        waitForMessages(count);
        // Reduces each OnCallNotify message to its code, so {"code":-1001,...} becomes -1001.
        // [^}]*}+ also swallows the nested parms braces. Event messages stay as text.
        return UnityPlayer.messages.toString().replaceAll("OnCallNotify \\{\"code\":(-?\\d+)[^}]*}+", "$1");
    }

    private static View view(int id) throws InterruptedException {
        // Idles first, so a dialog opened by the last action exists before the lookup.
        idle();
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static String text(int id) throws InterruptedException {
        return ((TextView) view(id)).getText().toString();
    }

    private static boolean shown(int id) throws InterruptedException {
        return view(id).getVisibility() == View.VISIBLE;
    }

    private static void click(int id) throws InterruptedException {
        view(id).performClick();
        idle();
    }

    private static void clickAlert(int button) throws InterruptedException {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private static void account(String name, int usertype, int visitor, String appName, long createtime) {
        AccountModel account = new AccountModel(name, "pw", usertype, visitor, "lr");
        account.setAppName(appName);
        account.setCreatetime(createtime);
        account.save();
    }

    @Test
    public void startReportsAndSetsUpTheSdk() throws Exception {
        // The start report posts only the package field.
        assertEquals("package=" + PACKAGE, request("report"));
        assertEquals("en", game.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The expected hash follows from the signature that startGame sets.
        assertTrue(ShadowLog.getLogsForTag("TQSDK").toString().contains("~~~~~hash~~~~~~kJ+Zp3mttmp2/FOrVsfdHK810P0="));
    }

    @Test
    public void callsAndMissingFieldsNotifyTheGame() throws Exception {
        sdk.switchLogin(map("a", "1"), 1);
        sdk.logout(map(), 2);
        sdk.call(map("b", "2"), 3);
        sdk.payProduct(map("nPrice", "100"), 4);
        sdk.reportRoleInfo(map("nServerID", "1"), 5);
        // Six messages from five calls: switchLogin 0, logout's event plus 0, call 0, then -1001
        // twice. The -1001 comes from the pay and role maps missing required fields, matching
        // TQSDKError.ErrorParm.
        assertEquals("[0, OnEvtNotify onLogout, 0, 0, -1001, -1001]", codes(6));
    }

    private void loginAsGuest() throws Exception {
        sdk.login(map(), 1);
        assertFalse(shown(R.id.tv_back));
        click(R.id.btn_guest);
        // A guest login sends visitor=1. The game gets code 0 with the server's uid 7 and token tk
        // as strLoginUID and strLoginToken.
        assertTrue(request("login").contains("visitor=1"));
        assertEquals("[0]", codes(1));
        assertTrue(UnityPlayer.messages.get(0).endsWith("\"parms\":{\"strLoginUID\":\"7\",\"strLoginToken\":\"tk\"}}"));
    }

    @Test
    public void payNotifiesCancelledOrTheDeliveryAnswer() throws Exception {
        loginAsGuest();
        HashMap<String, String> pay = map("nServerID", "1", "nPrice", "100", "nProductID", "gem", "strRoleName", "R", "strOrderID", "cp1");
        // Each call gets its own copy, so the SDK's changes to the map cannot reach the next call.
        sdk.payProduct(new HashMap<>(pay), 2);
        // The paid flag is still false, so this purchase answers cancelled.
        answerScreen();
        // The game's order id cp1 travels inside URL-encoded JSON.
        assertTrue(request("order").contains("cp_orderid%22%3A%22cp1"));
        BillingClient.setPaid(true);
        answers.put("verify", "{\"code\":200,\"data\":{\"orderid\":\"o9\"}}");
        // The third answer is null, so the dispatcher returns HTTP 500 for that delivery.
        String[] delivery = {"{\"code\":\"0\"}", "{\"code\":\"7\"}", null};
        for (int i = 0; i < 3; i++) {
            answers.put("delivery", delivery[i]);
            sdk.payProduct(new HashMap<>(pay), 3);
            answerScreen();
            assertTrue(request("verify").contains("purchase_token=gem-"));
            // The delivery form starts with the login's uid 7, the game's order id cp1 and the
            // verify answer's o9.
            assertTrue(request("delivery").startsWith("uid=7&oid=cp1&gid=3031&orderid=o9"));
            waitForMessages(i + 3);
        }
        // Login 0, cancelled purchase -7005, then one code per delivery answer: 0, 7, and -985 for
        // the 500.
        assertEquals("[0, -7005, 0, 7, -985]", codes(5));
    }

    @Test
    public void roleReportsReachTheServer() throws Exception {
        loginAsGuest();
        // Each case pairs strOper with the endpoint it reaches and a field to find: enter and
        // create go to role, and level up goes to level with level=3.
        String[][] cases = {{"eRoleEnterServer", "role", "role_id=42"}, {SdkLocal.ROLE_REPORT_CREATE, "role", "role_id=42"}, {SdkLocal.ROLE_REPORT_LEVEL_UP, "level", "level=3"}};
        for (String[] c : cases) {
            sdk.reportRoleInfo(map("strOper", c[0], "nServerID", "1", "strServerName", "S", "nRoleID", "42", "strRoleName", "R", "nRoleLevel", "3"), 1);
            String body = request(c[1]);
            assertTrue(body.contains(c[2]) && body.contains("uid=7") && body.contains("role_name=R"));
        }
        assertTrue(ShadowLog.getLogsForTag("TQSDK").toString().contains("~~~~updateLevel~~~~"));
    }

    @Test
    public void quickDialogListsPicksAndDeletes() throws Exception {
        account("g", 1, 1, null, 1);
        account("x", 2, 0, null, 2);
        account("o", 1, 0, "other.app", 3);
        account("a", 1, 1, PACKAGE, 4);
        account("b", 3, 0, PACKAGE, 5);
        account("c", 1, 0, PACKAGE, 6);
        // The dialog lists five of the six saved accounts and preselects c, which has the newest
        // createtime.
        sdk.login(map(), 1);
        ViewGroup rows = (ViewGroup) view(R.id.ll_accounts);
        assertEquals(5, rows.getChildCount());
        assertEquals("c", text(R.id.tv_username));
        // Clicking the name row opens the list; picking row 4 shows Guest-a and closes the list.
        click(R.id.ll_username);
        assertTrue(shown(R.id.ll_accounts));
        rows.getChildAt(4).performClick();
        assertEquals("Guest-a", text(R.id.tv_username));
        assertFalse(shown(R.id.ll_accounts));
        // Each round taps the third child of the first row and confirms, leaving three of six
        // accounts.
        for (int i = 0; i < 3; i++) {
            ((ViewGroup) rows.getChildAt(0)).getChildAt(2).performClick();
            clickAlert(AlertDialog.BUTTON_POSITIVE);
        }
        assertEquals(3, AccountModel.count(AccountModel.class));
        assertFalse(shown(R.id.tv_back));
    }

    @Test
    public void socialLoginsCompleteThroughTheGameActivity() throws Exception {
        sdk.login(map(), 1);
        // Naver stays hidden until setNaverEnabled. After that it appears on the other-login page,
        // which shows a back view.
        assertFalse(shown(R.id.btn_naver));
        click(R.id.btn_google);
        answerScreen();
        assertTrue(request("login").contains("loginresult=google"));
        InnotechSDK.setNaverEnabled(true);
        sdk.login(map(), 2);
        click(R.id.tv_other_login);
        assertTrue(shown(R.id.tv_back) && shown(R.id.btn_naver));
        click(R.id.btn_facebook);
        answerScreen();
        // A Facebook login sends usertype 3, and the newest saved account then has type 3.
        assertTrue(request("login").contains("usertype=3"));
        assertEquals("[0, 0]", codes(2));
        assertEquals(3, AccountModel.listAll(AccountModel.class, "createtime desc").get(0).getUsertype());
    }

    @Test
    public void unboundGuestIsAskedToBind() throws Exception {
        account("g", 1, 1, PACKAGE, 1);
        // querybind and bind both answer OK with empty data.
        answers.put("querybind", OK);
        answers.put("bind", OK);
        sdk.login(map(), 1);
        click(R.id.btn_login);
        request("querybind");
        // Declining still logs in with code 0 and stores today's date under showed_bind. Clearing
        // that value lets the second login ask again.
        clickAlert(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("[0]", codes(1));
        assertEquals(DateUtil.getCurrentDateString(), SPUtils.get(game.get(), "showed_bind", ""));
        SPUtils.put(game.get(), "showed_bind", "");
        sdk.login(map(), 2);
        click(R.id.btn_login);
        request("querybind");
        clickAlert(AlertDialog.BUTTON_POSITIVE);
        // Accepting opens a page without the guest button. Picking Google then sends bind with
        // usertype 2.
        assertFalse(shown(R.id.btn_guest));
        click(R.id.btn_google);
        answerScreen();
        assertTrue(request("bind").contains("usertype=2"));
        assertEquals("[0, 0]", codes(2));
    }

    @Test
    public void boardTypesOpenTheirNotices() throws Exception {
        account("u", 1, 0, PACKAGE, 1);
        // Logs in once for each board type, using the type as the handle. Each notice shows title
        // T and closes with OK; type 3 also needs later.
        for (int type : new int[]{1, 2, 3, 99}) {
            answers.put("board", "{\"code\":200,\"data\":{\"has_board\":true,\"board_data\":{\"board_type\":" + type + ",\"title\":\"T\",\"url\":\"http://u\"}}}");
            sdk.login(map(), type);
            click(R.id.btn_login);
            request("board");
            assertEquals("T", text(R.id.tv_title));
            click(R.id.btn_ok);
            if (type == 3) {
                click(R.id.btn_later);
            }
        }
        // Two started activities carry the board URL.
        assertEquals("http://u", shadowOf(game.get()).getNextStartedActivity().getDataString());
        assertEquals("http://u", shadowOf(game.get()).getNextStartedActivity().getDataString());
        // has_board with no board_data, or with empty board_data, must not block the login.
        for (String data : new String[]{"", ",\"board_data\":{}"}) {
            answers.put("board", "{\"code\":200,\"data\":{\"has_board\":true" + data + "}}");
            sdk.login(map(), 5);
            click(R.id.btn_login);
            request("board");
        }
        assertEquals("[0, 0, 0, 0]", codes(4));
        // Six logins give four messages. The second message carries handle 99, which only the type
        // 99 login used.
        assertTrue(UnityPlayer.messages.get(1).contains("\"pfnNotify\":99"));
    }

    @Test
    public void loginErrorsReachDealError() throws Exception {
        account("u", 1, 0, PACKAGE, 1);
        // A server error code shows as the toast Error 400001. With no answer set, HTTP 500 gives
        // the generic toast. Neither reaches the game, and the login button stays shown.
        answers.put("login", "{\"code\":400001}");
        sdk.login(map(), 1);
        View login = view(R.id.btn_login);
        login.performClick();
        request("login");
        assertEquals("Error 400001", ShadowToast.getTextOfLatestToast());
        answers.remove("login");
        login.performClick();
        request("login");
        assertEquals("Quick login failed", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isShown() && UnityPlayer.messages.isEmpty());
    }

    @Test
    public void lifecycleConnectsReleasesAndShowsTheBallOnce() {
        ViewGroup decor = (ViewGroup) game.get().getWindow().getDecorView();
        int views = decor.getChildCount();
        game.pause().stop();
        assertFalse(InnotechSDK.googleUser.client.connected);
        game.restart().resume().pause().stop().restart();
        assertTrue(InnotechSDK.googleUser.client.connected);
        assertEquals(views + 1, decor.getChildCount());
        game.stop().destroy();
        assertFalse(InnotechSDK.googlePay.client.connected);
    }
}
