/*
 * Drives the SDK's static SYSDK entry points the way a game would, each test in the fresh process
 * NewProcessRunner gives it. Results are checked through listener callbacks, toasts, shown
 * dialogs, Robolectric logs and the tracking posts BackendStandIn records. Most tests first call
 * start(), because nothing is tracked before the privacy statement is accepted. Asynchronous work
 * is awaited with Sdk.waitFor polling a condition rather than fixed sleeps. The helpers read
 * Robolectric's shadow state: shown searches newest first, and tracked filters by exact path.
 */
package com.lanvivia.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.dravirel.channel.MainActivity;
import com.dravirel.dialog.SyUserDialog;
import com.dravirel.support.NewProcessRunner;
import com.dravirel.support.Sdk;
import com.lanvivia.SyPayparam;
import com.lanvivia.backend.BackendStandIn;
import com.lanvivia.bean.UserBean;
import com.lanvivia.dialog.*;
import com.lanvivia.listener.*;
import com.lanvivia.service.*;
import com.lanvivia.util2.AccountStore;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

/** The channel SDK's static API as a game calls it, after the demo app's start. */
@RunWith(NewProcessRunner.class)
public class SysdkTest {
    /**
     * Counter behind name(); it is pre-incremented, so the first name built from it ends in 1.
     */
    private static int seq = 0;

    /** Records a login listener's callbacks. */
    public static class Login extends LoginListener {
        /**
         * Outcomes in the order the SDK called back; tests wait for it to be non-empty, then
         * compare its toString, such as "[failure]".
         */
        public final List<String> got = new ArrayList<>();
        /**
         * Set only by onSuccess, so after a failure it stays null and reading it throws.
         */
        public UserBean user;

        @Override public void onSuccess(UserBean u) { user = u; got.add("success"); }
        @Override public void onFailure() { got.add("failure"); }
    }

    /** The demo app's start, privacy statement accepted: the SDK as the game joins it. */
    public static MainActivity start() throws Exception {
        // Launching the demo shows the privacy statement; the start's init and login wait behind
        // it.
        MainActivity activity = Sdk.startDemo();
        // Confirms the statement so the demo's start goes on to tracking and the login screen.
        Sdk.acceptPrivacy();
        return activity;
    }

    /**
     * Yields "account1", "account2" and so on, one fresh backend account name per call.
     */
    public static String name() {
        return "account" + (++seq);
    }

    /** An 18-digit id card of someone aged years. */
    public static String idCard(int years) {
        // Six-digit prefix, then the birth date as yyyyMMdd through BASIC_ISO_DATE, then four
        // digits: 6 + 8 + 4 = 18 digits. Going back one day more puts the birthday yesterday, so
        // idCard(15) is someone who has just turned 15, not someone one day short of it.
        return "110101" + LocalDate.now().minusYears(years).minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "1234";
    }

    /**
     * Starts an account login and blocks until the listener hears either outcome; the caller reads
     * got or user from the result.
     */
    public static Login customLogin(String user, String pwd) {
        Login l = new Login();
        SYSDK.customLogin(user, pwd, l);
        Sdk.waitFor(() -> !l.got.isEmpty());
        return l;
    }

    /** The params of the tracking posts to path. */
    public static List<Map<String, String>> tracked(String path) {
        // Keeps only posts whose path matches exactly, in the order they were recorded, and
        // returns their parameter maps as an unmodifiable list.
        return BackendStandIn.tracked.stream().filter(p -> p.path.equals(path)).map(p -> p.params).toList();
    }

    /** The newest dialog on screen that is a c and, for an alert, shows text; or null. */
    @SuppressWarnings("unchecked")
    static <T extends Dialog> T shown(Class<T> c, String text) {
        // Walks from the end of the list so the newest matching dialog wins over older ones still
        // showing.
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            Dialog d = all.get(i);
            // A null text skips the message check. With a text, d is cast to AlertDialog, so text
            // is meant only for alert lookups. String.valueOf turns a missing message into "null"
            // before contains is called.
            if (c.isInstance(d) && d.isShowing() && (text == null || String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(text))) {
                return (T) d;
            }
        }
        return null;
    }

    static AlertDialog alert(String text) {
        return shown(AlertDialog.class, text);
    }

    /**
     * Returns the newest message logged under tag; it needs at least one entry, because an empty
     * list makes get(-1) throw.
     */
    static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1).msg;
    }

    /**
     * Checks that consent gates all tracking, that init posts the demo's keys and that the last
     * initialize overload wins.
     */
    @Test
    public void initializeStartsStatisticsAndUpdateCheck() throws Exception {
        // Publishes build "99" so the backend's /user/init answer triggers the update dialog.
        BackendStandIn.publishUpdate("99", "新版本99已发布");
        MainActivity activity = Sdk.startDemo();
        // The statement is still open, so the SDK must not have posted anything yet.
        assertTrue("nothing sent before consent", BackendStandIn.tracked.isEmpty());
        Sdk.click(Sdk.dialog(), "confirm_button"); // accepted (the login that follows races the update dialog)
        // /sdk/init is tracked; /user/init answers with the new build: update dialog
        Sdk.waitFor(() -> shown(SyUserDialog.class, null) != null
                && Sdk.texts(shown(SyUserDialog.class, null).getWindow().getDecorView()).contains("新版本99已发布"));
        // The first /sdk/init post carries the keys the demo started with.
        assertEquals("demo_appid demo_trackkey", tracked("/sdk/init").get(0).get("appKey") + " " + tracked("/sdk/init").get(0).get("trackKey"));
        // each overload takes the game's keys; the next request carries them and is accepted
        SYSDK.initialize(activity, "k1", "t1");
        SYSDK.initialize(activity, "k2", "t2", null);
        SYSDK.initialize(activity, "k3", "t3", "syId", "syKey");
        SYSDK.initialize(activity, "k4", "t4", "syId", "syKey", null);
        // The login post is the first request after the overloads, so its keys show which call
        // took effect.
        SYSDK.loginTrack("u4");
        Sdk.waitFor(() -> tracked("/sdk/login").size() == 1);
        assertEquals("k4 t4", tracked("/sdk/login").get(0).get("appKey") + " " + tracked("/sdk/login").get(0).get("trackKey"));
    }

    /**
     * Walks the custom login API end to end: random credentials, one-tap registration, account,
     * SMS and third-party login, then auto-login.
     */
    @Test
    public void customLoginApiAsAGameWalksIt() throws Exception {
        start();
        // The random account is one capital letter and ten digits; the random password is six
        // digits.
        assertTrue(SYSDK.customGetRandAccname().matches("[A-Z]\\d{10}") && SYSDK.customGetRandPwd().matches("\\d{6}"));
        // one-tap registration, random or the game's account; name and password are saved
        Login reg = new Login();
        SYSDK.customLoginEasyReg(reg);
        Sdk.waitFor(() -> !reg.got.isEmpty());
        // The name and password the listener got are what the SDK saved as the current login.
        assertEquals(reg.user.getUserName() + " " + reg.user.getPwd(), SYSDK.customGetLoginAccount() + " " + SYSDK.customGetLoginPwd());
        Login reg2 = new Login();
        String n = name();
        SYSDK.customLoginEasyReg(n, "secret99", reg2);
        Sdk.waitFor(() -> !reg2.got.isEmpty());
        // account login; a wrong password is refused with the server's message
        assertEquals("[failure]", customLogin(n, "wrong99").got.toString());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // The right password logs into the same account that registration created.
        assertEquals(reg2.user.getUid(), customLogin(n, "secret99").user.getUid());
        // SMS login with the code the backend sent; a bad number is refused
        List<String> code = new ArrayList<>();
        GetCodeListener codes = new GetCodeListener() {
            @Override public void onSuccess(String msg) { code.add(msg); }
            @Override public void onFailure(String no, String msg) { code.add(no + " " + msg); }
        };
        // The short number is refused and the valid one gets a code; the assertion also fixes the
        // order the two answers arrived in.
        SYSDK.customDoGetCode("12345", codes);
        SYSDK.customDoGetCode("13900000001", codes);
        Sdk.waitFor(() -> code.size() == 2);
        assertEquals("[1 请输入正确的手机号, 验证码已发送]", code.toString());
        Login sms = new Login();
        // Uses the code BackendStandIn issued to this number, so the login succeeds only if the
        // request reached it.
        SYSDK.customLoginSms("13900000001", BackendStandIn.lastCode("13900000001"), sms);
        Sdk.waitFor(() -> !sms.got.isEmpty());
        assertEquals("13900000001", sms.user.getMobile());
        // third-party login, then auto-login with what was saved last
        assertTrue(SYSDK.customThirdLogin().contains("tap"));
        Login tap = new Login();
        SYSDK.customDoThirdLogin("tap", tap);
        Sdk.waitFor(() -> !tap.got.isEmpty());
        List<UserBean> auto = new ArrayList<>();
        SYSDK.customAutoLogin(new AutoLoginListener() {
            @Override public void onSuccess(UserBean user) { auto.add(user); }
            @Override public void onNologin() { auto.add(null); }
        });
        Sdk.waitFor(() -> !auto.isEmpty());
        // Auto-login picks the most recent login, which is the third-party one, not the SMS or
        // account login before it.
        assertEquals(tap.user.getUid(), auto.get(0).getUid());
    }

    /**
     * The first auto-login, with nothing saved, must answer onNologin; after an account login it
     * must log that account in.
     */
    @Test
    public void customAutoLoginLogsTheSavedAccountIn() throws Exception {
        start();
        List<UserBean> auto = new ArrayList<>();
        AutoLoginListener listener = new AutoLoginListener() {
            @Override public void onSuccess(UserBean user) { auto.add(user); }
            @Override public void onNologin() { auto.add(null); }
        };
        SYSDK.customAutoLogin(listener); // nothing saved yet
        Sdk.waitFor(() -> auto.size() == 1);
        String n = name();
        // addAccount creates the account on the backend and returns its uid for the comparison
        // below.
        String uid = BackendStandIn.addAccount(n, "secret99", "", "", "");
        customLogin(n, "secret99");
        SYSDK.customAutoLogin(listener);
        Sdk.waitFor(() -> auto.size() == 2);
        assertNull(auto.get(0));
        assertEquals(uid, auto.get(1).getUid());
    }

    /**
     * Logs in n1, n2, then n1 again, and checks what AccountStore keeps for the next start.
     */
    @Test
    public void accountStoreKeepsLoginsForTheNextStartsAutoLogin() throws Exception {
        start();
        String n1 = name();
        String n2 = name();
        String uid1 = BackendStandIn.addAccount(n1, "pwdone1", "", "", "");
        BackendStandIn.addAccount(n2, "pwdtwo2", "", "", "");
        customLogin(n1, "pwdone1");
        customLogin(n2, "pwdtwo2");
        customLogin(n1, "pwdone1");
        // The current and bound user are the last one logged in, with its password.
        assertEquals(n1 + " pwdone1 " + n1, AccountStore.getUserName() + " " + AccountStore.getPassword("") + " " + AccountStore.getBindUserName());
        // Each account appears once, newest first: logging in n1 again moves it ahead of n2
        // instead of adding it a second time.
        assertEquals("[{pwd=pwdone1, username=" + n1 + "}, {pwd=pwdtwo2, username=" + n2 + "}]",
                AccountStore.getList(AccountStore.StoreKey.USER_LIST, AccountStore.EMPTY_VALUE).toString());
        // the game's next start (same storage): the login screen logs the saved account in by itself
        Sdk.newProcess();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Lets the login screen's auto-login countdown run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The demo toasts "uid;;name" on a login, so this toast proves n1 was logged in without
        // any input.
        Sdk.waitFor(() -> (uid1 + ";;" + n1).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Checks that role data, custom events, registration and login tracking reach their paths with
     * the game's values.
     */
    @Test
    public void trackingPostsReachTheTrackingServer() throws Exception {
        start();
        SyPayparam role = new SyPayparam();
        role.setAccname("100777");
        role.setRoleId("r1");
        role.setServerId("s1");
        role.setLevel("12");
        role.setRegTime("1700000000");
        SYSDK.roleDataUpload(role);
        SyPayparam event = new SyPayparam();
        // Without an event name customEvent sends nothing, which is why only one /sdk/roleEvent is
        // expected.
        SYSDK.customEvent(event); // no event name: nothing sent
        event.setEventName("pay");
        event.setEventValue("6");
        SYSDK.customEvent(event);
        for (int i = 0; i < 5; i++) {
            // Five calls, but at most four /sdk/reg posts for one registration.
            SYSDK.regTrack("100777"); // one registration is reported at most 4 times
        }
        SYSDK.loginTrack("100777");
        // The login post is queued last; once it is recorded, the earlier posts are recorded too.
        Sdk.waitFor(() -> tracked("/sdk/login").size() == 1);
        Map<String, String> r = tracked("/sdk/roleData").get(0);
        // roleVip was never set, so it goes out as "0".
        assertEquals("100777 r1 s1 12 0 1700000000", String.join(" ", r.get("userId"), r.get("roleId"), r.get("serverId"),
                r.get("roleLevel"), r.get("roleVip"), r.get("regTime")));
        assertEquals(1, tracked("/sdk/roleEvent").size());
        assertEquals("pay 6", tracked("/sdk/roleEvent").get(0).get("eventName") + " " + tracked("/sdk/roleEvent").get(0).get("eventValue"));
        assertEquals(4, tracked("/sdk/reg").size());
        assertEquals("100777", tracked("/sdk/login").get(0).get("userId"));
    }

    /**
     * A 15-year-old's login starts online-time counting, and an hour's play gets them stopped.
     */
    @Test
    public void minorPastTheDailyLimitIsStopped() throws Exception {
        MainActivity a = start();
        String n = name();
        BackendStandIn.addAccount(n, "secret99", "", "小明", idCard(15));
        String uid = customLogin(n, "secret99").user.getUid();
        // the online-time service is bound for the minor; each minute it counts goes into sy_online
        assertTrue(shadowOf(a.getApplication()).getBoundServiceConnections().stream().anyMatch(c -> c instanceof TimerServiceConnection));
        // Binding a built service starts its per-interval counting on the main looper.
        Robolectric.buildService(TimerService.class).create().get().onBind(new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(TimerService.INTERVAL_SECONDS));
        // One idle interval adds exactly INTERVAL_SECONDS to the account's total for today.
        assertEquals(TimerService.INTERVAL_SECONDS, SYSDK.selectSqlite(uid));
        // an hour today: the backend refuses and the game is stopped, with no way round for a minor
        SYSDK.insertSqlite(uid, 59 * 60);
        SYSDK.fcmAction();
        Sdk.waitFor(() -> alert("今日的游戏时间已用完") != null);
        // The positive button is hidden, so the alert gives a minor no way to continue.
        assertEquals(View.GONE, alert("今日的游戏时间已用完").getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
    }

    /**
     * Checks how insertSqlite and selectSqlite count per age group, then how fcmAction settles a
     * guest.
     */
    @Test
    public void fcmRulesCountOnlineTimeAndSendGuestsToRealName() throws Exception {
        start();
        // minors: per account and day (sy_online); adults: not counted; no real name: per device
        SYSDK.setAge(15);
        // Minor: totals are per account, so a1 = 600 + 600 = 1200 and a2's 60 stays apart.
        SYSDK.insertSqlite("a1", 600);
        SYSDK.insertSqlite("a1", 600);
        SYSDK.insertSqlite("a2", 60);
        assertEquals(1200, SYSDK.selectSqlite("a1"));
        SYSDK.setAge(30);
        // Adult: nothing is counted, so a1 reads 0 even after another 600.
        SYSDK.insertSqlite("a1", 600);
        assertEquals(0, SYSDK.selectSqlite("a1"));
        // No real name (age -1): time is per device, so g1 1800 + g2 1800 = 3600 shows up for any
        // uid, g3 included.
        SYSDK.setAge(-1);
        SYSDK.insertSqlite("g1", 1800);
        SYSDK.insertSqlite("g2", 1800);
        assertEquals(3600, SYSDK.selectSqlite("g3"));
        // settled without the server: under the local limit, adult mode
        SYSDK.setFCMOnlineLimit(90);
        SYSDK.fcmAction();
        SYSDK.setFCMOnlineLimit(0);
        SYSDK.setFCM(1);
        SYSDK.fcmAction();
        // Used as a barrier: once this later post is recorded, the answers to the two fcmAction
        // calls have come back.
        SYSDK.loginTrack("sync"); // requests run in order: once this arrives, earlier ones are answered
        Sdk.waitFor(() -> tracked("/sdk/login").size() == 1);
        assertNull(alert("游客体验时间已用完"));
        // a guest past the limit: the notice leads to real-name verification
        SYSDK.setFCM(0);
        SYSDK.fcmAction();
        Sdk.waitFor(() -> alert("游客体验时间已用完") != null);
        // The notice's positive button opens real-name verification.
        alert("游客体验时间已用完").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Sdk.waitFor(() -> shown(RealnameDialog.class, null) != null);
    }

    /**
     * With askBindPhone set, a third-party verified login must bind a phone before the game hears
     * of the login.
     */
    @Test
    public void thirdPartyAccountIsAskedToBindAPhone() throws Exception {
        start();
        BackendStandIn.askBindPhone = true;
        List<UserBean> bound = new ArrayList<>();
        SYSDK.loginVerity(new JSONObject().put("cpId", "qq").put("sdkuid", "qq-open-1"), new LoginVerityListener() {
            @Override public void onSuccess(UserBean u) { bound.add(u); }
        });
        Sdk.waitFor(() -> shown(BindPhoneDialog.class, null) != null);
        BindPhoneDialog d = shown(BindPhoneDialog.class, null);
        assertTrue("forced: no login before binding", bound.isEmpty());
        // The back view is hidden, so the forced bind cannot be left.
        assertEquals(View.GONE, Sdk.view(d, "dravirel_main_bindphone_back").getVisibility());
        ((EditText) Sdk.view(d, "dravirel_main_bindphone_phone")).setText("13700000002");
        Sdk.click(d, "dravirel_main_bindphone_getcode");
        Sdk.waitFor(() -> BackendStandIn.lastCode("13700000002") != null);
        ((EditText) Sdk.view(d, "dravirel_main_bindphone_code")).setText(BackendStandIn.lastCode("13700000002"));
        Sdk.click(d, "dravirel_main_bindphone_entry");
        // Only after the code is entered does the listener hear the login, now carrying the bound
        // mobile.
        Sdk.waitFor(() -> !bound.isEmpty());
        assertEquals("13700000002", bound.get(0).getMobile());
        // the game's own call, not forced: the user may go back
        SYSDK.gotoBindPhone(true, false, null);
        assertEquals(View.VISIBLE, Sdk.view(shown(BindPhoneDialog.class, null), "dravirel_main_bindphone_back").getVisibility());
    }

    /**
     * Checks the device and package identifiers the SDK reports, and which one stands for the
     * device.
     */
    @Test
    public void deviceIds() throws Exception {
        MainActivity a = start();
        // Sets a known ANDROID_ID and version so the getters can be compared with exact values.
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6a7b8");
        var info = shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName());
        info.versionName = "2.1.0";
        info.versionCode = 21;
        List<String> oaid = new ArrayList<>();
        SYSDK.getOaid(new OaidListener() {
            @Override public void onSuccess(String id) { oaid.add(id); }
            @Override public void onFail(String msg) { oaid.add(msg); }
        });
        Sdk.waitFor(() -> !oaid.isEmpty());
        assertEquals(oaid.get(0), SYSDK.getOAID());
        assertEquals("", SYSDK.getIMEI()); // no telephony id on this device
        assertEquals("a1b2c3d4e5f6a7b8", SYSDK.getANDROID());
        // without an IMEI the OAID stands for the device; the requests carry it
        assertEquals(oaid.get(0), SYSDK.getDeviceId());
        Sdk.waitFor(() -> !tracked("/sdk/init").isEmpty());
        assertEquals(oaid.get(0), tracked("/sdk/init").get(0).get("deviceId"));
        assertEquals("com.dravirel.channel 2.1.0 21", SYSDK.getPackageName() + " " + SYSDK.getVersionName() + " " + SYSDK.getVersionCode());
    }

    /**
     * Checks getExtraData's argument checks and failures, then its working functions once logged
     * in.
     */
    @Test
    public void extraDataFunctions() throws Exception {
        MainActivity a = start();
        List<String> got = new ArrayList<>();
        ExtraListener x = new ExtraListener() {
            @Override public void onSuccess(String func, JSONObject data) { got.add(func + " ok " + data); }
            @Override public void onFail(String func, String msg) { got.add(func + " fail " + msg); }
        };
        // Five bad calls; each must fail, in call order, with its own message.
        SYSDK.getExtraData(null, null, x);
        SYSDK.getExtraData("nope", new JSONObject(), x);
        SYSDK.getExtraData("ScreenShotPath", null, x);
        SYSDK.getExtraData("SaveToAlbum", new JSONObject(), x);
        SYSDK.getExtraData("getPN", null, x);
        Sdk.waitFor(() -> got.size() == 5);
        assertEquals("[null fail func is null, nope fail func(nope) error, ScreenShotPath fail json is null, "
                + "SaveToAlbum fail 缺少path参数, getPN fail 请先登录]", got.toString());
        // logged in with a bound phone
        String n = name();
        BackendStandIn.addAccount(n, "secret99", "13600000003", "", "");
        customLogin(n, "secret99");
        got.clear();
        SYSDK.getExtraData("getPN", null, x);
        Sdk.waitFor(() -> !got.isEmpty());
        // ShowUserCenter opens its dialog at once and calls nothing back, so got holds only getPN
        // and ScreenShotPath below.
        SYSDK.getExtraData("ShowUserCenter", null, x);
        assertNotNull(shown(UserCenterDialog.class, null));
        // a screenshot shared to TapTap
        File shot = new File(a.getCacheDir(), "shot.png");
        shot.createNewFile();
        JSONObject json = new JSONObject().put("title", "我的战绩").put("path", shot.getPath());
        SYSDK.getExtraData("ScreenShotPath", json, x);
        Intent share = shadowOf(a).getNextStartedActivity();
        // One share intent: the stream list holds the single screenshot, and the title comes from
        // the JSON.
        assertEquals(Intent.ACTION_SEND_MULTIPLE + " com.taptap 100001 我的战绩 1", share.getAction() + " " + share.getPackage()
                + " " + share.getStringExtra("app_id") + " " + share.getStringExtra(Intent.EXTRA_TITLE) + " "
                + share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        assertEquals("[getPN ok {\"pn\":\"13600000003\"}, ScreenShotPath ok " + json + "]", got.toString());
        // isSupport is true for the two share features; it is false for "login" and for null.
        assertTrue(SYSDK.isSupport("shareTap") && SYSDK.isSupport("thirdShare"));
        assertTrue(!SYSDK.isSupport("login") && !SYSDK.isSupport(null));
    }

    /**
     * Checks that an unknown loginVerity channel fails, that the third-party login succeeds, that
     * pause and resume are passed on, and that the permission prompt comes back.
     */
    @Test
    public void loginVerityLifecycleAndResultsReachTheChannels() throws Exception {
        MainActivity a = start();
        List<String> got = new ArrayList<>();
        // The cpId "xx" is not a supported channel, so onFailure gets code 1.
        SYSDK.loginVerity(new JSONObject().put("cpId", "xx").put("sdkuid", "x-1"), new LoginVerityListener() {
            @Override public void onFailure(String code, String msg) { got.add(code + " " + msg); }
        });
        // TapTap's sign-in, verified by the backend (loginVerity), logs in
        Login tap = new Login();
        SYSDK.customDoThirdLogin("tap", tap);
        Sdk.waitFor(() -> !tap.got.isEmpty() && !got.isEmpty());
        assertEquals("[success] [1 不支持的登录方式]", tap.got + " " + got);
        // the game's pause and resume reach TapTap's anti-addiction session
        a.onPause();
        assertTrue(lastLog("AntiAddictionUIKit").startsWith("leaveGame"));
        a.onResume();
        assertTrue(lastLog("AntiAddictionUIKit").endsWith("inGame=true"));
        // the storage permission asked after the privacy statement was refused for good: to the settings
        // page; back from it without the permission (the game's onActivityResult), it is asked again
        Sdk.waitFor(() -> alert("请前往设置开启") != null);
        alert("请前往设置开启").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work so the settings activity is started.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns from settings with RESULT_CANCELED, so the prompt must appear again.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNotNull(alert("请前往设置开启"));
    }
}
