package com.dravirel.channel;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;

import com.bytedance.applog.AppLog;
import com.bytedance.hume.readapk.HumeSDK;
import com.dravirel.sdk.PluginManager;
import com.dravirel.sdk.listener.SySdkListener;
import com.dravirel.sdk.plugin.Analytics;
import com.dravirel.sdk.plugin.User;
import com.dravirel.sdk.verify.SyAccount;
import com.dravirel.sdk.verify.SyToken;
import com.dravirel.support.Sdk;
import com.lanvivia.api.SYSDK;
import com.lanvivia.backend.BackendStandIn;
import com.lanvivia.dialog.LoginDialog;
import com.lanvivia.dialog.PayDialog;
import com.lanvivia.login.IActivityCallback;
import com.lanvivia.login.LoginSdk;
import com.lanvivia.login.utils.ResourceHelper;
import com.suyousdk.SySdk;
import com.suyousdk.SyUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.dravirel.support.NewProcessRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The demo app MainActivity, Toutiao analytics and the framework rules
 * they rest on. The SDK keeps its state in statics and starts once per process, as on a device, so
 * each test names its own instrumented package: Robolectric then gives it a fresh sandbox (its own
 * class loader), i.e. a fresh process for the demo.
 */
@RunWith(NewProcessRunner.class)
public class DemoAppTest {

    private static final String PWD = "secret12";

    /** Framework, user plugin and analytics plugins (Toutiao_sub too) set up; privacy shown. */
    @Test
    public void startInitialisesFrameworkAndPlugins() throws Exception {
        HumeSDK.setChannel("hume_ch"); // the APK carries a Hume sub-channel
        MainActivity activity = Sdk.startDemo();

        assertTrue(SySdk.getInstance().isInitFinish());
        assertTrue(SySdk.getInstance().isLandscape());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // the user plugin, and through it the channel SDK, with the sub plugin's channel as track key
        assertTrue(User.getInstance().getIUser() instanceof DravirelUser);
        assertEquals("demo_appid", SYSDK.getAppKey());
        assertEquals("hume_ch", SYSDK.getTrackKey());
        assertArrayEquals(new String[]{"hume_ch", HumeSDK.getVersion()}, Analytics.getInstance().getSubData());
        // Toutiao: AppLog initialised from the config
        assertTrue(Analytics.getInstance().getAnalytics("toutiao") instanceof ToutiaoAnalytics);
        assertEquals("100001", AppLog.getInitConfig().getAid());
        assertEquals("dravirel", AppLog.getInitConfig().getChannel());
        assertTrue(AppLog.isEncryptAndCompress());
        assertTrue(Sdk.texts(Sdk.dialog().getWindow().getDecorView()).contains("隐私政策"));
    }

    /** A wrong password shows the server's message; the right one logs in and starts the test pay. */
    @Test
    public void accountLoginAuthenticatesAndStartsTestPay() throws Exception {
        Sdk.startDemo();
        String user = "amy" + System.nanoTime() % 100000000L;
        String uid = BackendStandIn.addAccount(user, PWD, "", "张三", "110101199001011234");
        LoginDialog d = accountForm();

        enter(d, user, "wrong123");
        Sdk.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(d.isShowing());
        assertEquals("", SySdk.getInstance().getUserID());

        enter(d, user, PWD);
        Sdk.waitFor(() -> Sdk.dialog() instanceof PayDialog);
        assertEquals(uid + ";;" + user, ShadowToast.getTextOfLatestToast());
        assertEquals(uid, SySdk.getInstance().getUserID());
    }

    /** Each data button reaches AppLog (Toutiao) and the user plugin's tracking. */
    @Test
    public void dataButtonsReportToToutiaoAndTracking() throws Exception {
        MainActivity a = Sdk.startDemo();
        String user = "bob" + System.nanoTime() % 100000000L;
        String uid = BackendStandIn.addAccount(user, PWD, "", "李四", "110101199001011234");
        enter(accountForm(), user, PWD);
        Sdk.waitFor(() -> Sdk.dialog() instanceof PayDialog);
        int events = AppLog.getEvents().size();

        assertEquals(asList("/sdk/reg " + uid + " null"), press(a, "btn_register", 1));
        assertEquals("头条数据统计--注册账号", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("/sdk/roleData " + uid + " 123"), press(a, "btn_create_role", 1));
        assertEquals(asList("/sdk/login " + uid + " null", "/sdk/roleData " + uid + " 123"),
                press(a, "btn_enter_game", 2));
        assertEquals(uid, AppLog.getUserUniqueID());
        assertEquals(asList("/sdk/roleData " + uid + " 123"), press(a, "btn_level_up", 1));
        assertEquals(asList("register(wechat,true)", "create_gamerole(123)", "log_in(,true)", "update_level(1)"),
                AppLog.getEvents().subList(events, AppLog.getEvents().size()));
    }

    /** The pay button only toasts; no event, no order, no dialog. */
    @Test
    public void payButtonOnlyToasts() throws Exception {
        MainActivity a = Sdk.startDemo();
        Dialog shown = Sdk.dialog();
        a.findViewById(ResourceHelper.getId(a, "btn_pay")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("头条数据统计--充值", ShadowToast.getTextOfLatestToast());
        assertTrue(AppLog.getEvents().isEmpty());
        assertTrue(BackendStandIn.orders.isEmpty());
        assertSame(shown, Sdk.dialog());
    }

    /** Every lifecycle call and result reaches SySdk's callbacks, and on to the channel SDK. */
    @Test
    public void lifecycleAndResultsReachCallbacksAndChannelSdk() throws Exception {
        Sdk.backend();
        List<String> framework = new ArrayList<>();
        List<String> channel = new ArrayList<>();
        SySdk.getInstance().setActivityCallback(recorder(IActivityCallback.class, framework));
        LoginSdk.getInstance().setActivityCallback(recorder(IActivityCallback.class, channel));

        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.pause().stop().restart().resume().newIntent(new Intent());
        c.get().onActivityResult(7, Activity.RESULT_OK, new Intent());
        c.get().onRequestPermissionsResult(8, new String[]{"android.permission.RECORD_AUDIO"}, new int[]{PackageManager.PERMISSION_GRANTED});
        c.pause().stop().destroy();

        assertEquals(asList("onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onStart",
                "onResume", "onNewIntent", "onActivityResult:7", "onRequestPermissionsResult:8", "onPause",
                "onStop", "onDestroy"), framework);
        // ShanyanActivityCallback -> SYSDK -> LoginSdk; ToutiaoActivityCallback -> AppLog
        assertEquals(asList("onResume", "onPause", "onResume", "onActivityResult:7",
                "onRequestPermissionsResult:8", "onPause", "onDestroy"), channel);
        assertEquals(2, AppLog.getResumeCount());
        assertEquals(2, AppLog.getPauseCount());
    }

    /** Plugin loading: what cannot be created is null; unconfigured analytics are never null. */
    @Test
    public void framework_pluginsFromConfig() throws Exception {
        Sdk.startDemo(); // no Hume channel in this APK
        PluginManager pm = PluginManager.getInstance();
        assertNull(pm.createInstance("com.dravirel.channel.NoSuchAnalytics"));
        assertNull(pm.createInstance(SyToken.class.getName())); // neither (Activity) nor () constructor
        assertNull(pm.loadPlugin("ad"));

        Analytics an = Analytics.getInstance();
        assertNotNull(an.getAnalytics("no_such"));
        assertNotNull(an.getAdAnalytics());
        List<String> got = new ArrayList<>();
        an.getExtraData("no_such", recorder(com.dravirel.sdk.listener.AnalyticsListener.class, got), 1000);
        assertEquals(asList("success:false"), got);
        // the sub plugin without a channel gives no values: the configured track key stays
        assertEquals(0, an.getSubData().length);
        assertEquals("demo_trackkey", SYSDK.getTrackKey());
    }

    /** What the game's listener hears: privacy accepted, login, failed login, switch account, logout. */
    @Test
    public void framework_listenerHearsPrivacyAuthAndSwitch() throws Exception {
        Sdk.startDemo();
        List<String> heard = new ArrayList<>();
        SySdk sdk = SySdk.getInstance();
        sdk.setSDKListener(recorder(SySdkListener.class, heard));
        // the demo tells the analytics 5 s after start that privacy is accepted; the game hears it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(asList("onResult:1001"), heard);
        heard.clear();

        sdk.sy_account(account("", "", ""));          // a failed channel login
        sdk.sy_account(account("7", "amy", "tokA"));
        sdk.sy_account(account("8", "bob", "tokB"));  // another user while amy plays: a switch
        assertEquals("7", sdk.getUserID());
        SyUser.getInstance().login();                 // the game's next login enters with bob
        assertEquals("8", sdk.getUserID());
        SyUser.getInstance().logout();
        sdk.sy_account(account("7", "amy", "tokC"));  // after the game's logout: a login, not a switch
        assertEquals(asList("onAuthResult:false,,,", "onAuthResult:true,7,amy,tokA", "onSwitchAccount:8",
                "onAuthResult:true,8,bob,tokB", "onLogout", "onAuthResult:true,7,amy,tokC"), heard);
    }

    // ---- helpers ----

    /** Accepts privacy and turns the login dialog to its account form ("账号登录"). */
    private static LoginDialog accountForm() {
        LoginDialog d = Sdk.acceptPrivacy();
        Sdk.click(d, "dravirel_main2_sms_login");
        return d;
    }

    private static void enter(LoginDialog d, String user, String pwd) {
        ((EditText) Sdk.view(d, "dravirel_main2_login_username")).setText(user);
        ((EditText) Sdk.view(d, "dravirel_main2_login_password")).setText(pwd);
        Sdk.click(d, "dravirel_main2_login_entry");
    }

    /** Clicks a demo button; returns the tracking posts it caused as "path userId roleId", sorted. */
    private static List<String> press(MainActivity a, String button, int posts) {
        int before = BackendStandIn.tracked.size();
        a.findViewById(ResourceHelper.getId(a, button)).performClick();
        Sdk.waitFor(() -> BackendStandIn.tracked.size() >= before + posts);
        List<String> got = new ArrayList<>();
        for (BackendStandIn.Post p : BackendStandIn.tracked.subList(before, BackendStandIn.tracked.size())) {
            got.add(p.path + " " + p.params.get("userId") + " " + p.params.get("roleId"));
        }
        Collections.sort(got);
        return got;
    }

    private static SyAccount account(String uid, String name, String token) {
        SyAccount account = new SyAccount();
        account.setSdkUserID(uid);
        account.setSdkUsername(name);
        account.setToken(token);
        return account;
    }

    /** An implementation of interface t that records each call as "name" or "name:first argument". */
    private static <T> T recorder(Class<T> t, List<String> calls) {
        return t.cast(Proxy.newProxyInstance(t.getClassLoader(), new Class<?>[]{t}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? (Object) (proxy == args[0])
                        : m.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : "recorder";
            }
            Object x = args == null ? null : args[0];
            String arg = "";
            if (x instanceof SyToken) {
                SyToken token = (SyToken) x;
                arg = ":" + token.isSuc() + "," + token.getUserID() + "," + token.getUsername() + "," + token.getToken();
            } else if (x instanceof SyAccount) {
                arg = ":" + ((SyAccount) x).getSdkUserID();
            } else if (x instanceof Integer || x instanceof Boolean) {
                arg = ":" + x;
            }
            calls.add(m.getName() + arg);
            return null;
        }));
    }
}
