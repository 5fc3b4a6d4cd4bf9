package com.dravirel.tangchao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bytedance.applog.AppLog;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.dravirel.dialog.SyUserDialog;
import com.dravirel.support.NewProcessRunner;
import com.dravirel.support.Sdk;
import com.lanvivia.backend.BackendStandIn;
import com.lanvivia.dialog.AutoLoginDialog;
import com.lanvivia.dialog.LoginDialog;
import com.lanvivia.dialog.PayDialog;
import com.lanvivia.dialog.UserCenterDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import Common.EngineActivity;
import Common.EngineCallback;

/**
 * The engine bridge from the engine stand-in's start: EngineActivity creates
 * SDKDelegate and calls Init, which runs SDKInit; the test then calls it by name as a game engine
 * would and reads what the engine hears through EngineCallback.
 */
@RunWith(NewProcessRunner.class)
public class EngineBridgeTest {
    private static final String ADULT_ID_CARD = "110101199001011237";
    private static int seq = 0;
    private EngineActivity activity;
    private SDKDelegate delegate;

    @Before
    public void startEngine() throws Exception {
        Sdk.backend();
        EngineCallback.clear();
        activity = Robolectric.buildActivity(EngineActivity.class).setup().get();
        delegate = (SDKDelegate) activity.getPlatform();
        // SDKInit ran: the user plugin initialised the channel SDK, which shows the privacy statement
        Sdk.waitFor(() -> Sdk.dialog() instanceof SyUserDialog && Sdk.dialog().isShowing());
    }

    // SDKInit turns the screen as the SDK's landscape setting says (sy_landscape=true)
    @Test
    public void sdkInitSetsLandscape() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(EngineCallback.getCalls().isEmpty());
    }

    // LoginRequest waits for the privacy statement (accepting it inits crash reports),
    // then ShanYan's page and the login dialog; a wrong password reports nothing to the engine, the
    // right one reports LoginRequest
    @Test
    public void loginRequestReportsTheAccountToTheEngine() throws Exception {
        String name = fresh("eng");
        String uid = BackendStandIn.addAccount(name, "pass1234", "", "", "");
        delegate.callMethodCallback("LoginRequest", "");
        idle();
        assertTrue(Sdk.dialog() instanceof SyUserDialog);
        LoginDialog dialog = Sdk.acceptPrivacy();
        assertEquals("privacy accepted (1001) inits crash reports", 1, EngineCallback.getCrashReportInits());
        enter(dialog, name, "wrong999");
        Sdk.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(named("LoginRequest").isEmpty());
        JSONObject login = login(dialog, name, "pass1234");
        assertEquals(1, login.getInt("checkLogin"));
        assertEquals(uid, login.getString("uid"));
        // the user plugin answers GetUserAccount with "0" (DravirelUser.getExtraData)
        assertEquals("0", login.getString("sdkAccount"));
        JSONObject param = new JSONObject(login.getString("paramstr"));
        assertEquals(0, param.getInt("ret"));
        assertEquals(uid, param.getString("uid"));
        assertFalse(param.getString("token").isEmpty());
        assertEquals(1, param.getInt("channel"));
    }

    // PayRequest JSON -> pay dialog -> order at the backend: price x10, extension plat@extra_info
    // (plat from ParseXml.getPlat, assets/tangchao_plat.xml); a missing required field pays nothing
    @Test
    public void payRequestOrdersPriceTimesTenWithPlatform() throws Exception {
        String uid = loginNew("", ADULT_ID_CARD);
        JSONObject pay = new JSONObject().put("balance", 60).put("pay_money", 6).put("product_id", "p6")
                .put("product_name", "60 gems").put("role_id", "r1").put("role_level", 9).put("role_name", "Hero")
                .put("real_server", "7").put("server_name", "S7").put("vip", "2").put("extra_info", "x1");
        JSONObject incomplete = new JSONObject(pay.toString());
        incomplete.remove("role_name");
        delegate.callMethodCallback("PayRequest", incomplete.toString());
        idle();
        assertFalse(Sdk.dialog() instanceof PayDialog);

        int orders = BackendStandIn.orders.size();
        delegate.callMethodCallback("PayRequest", pay.toString());
        Sdk.waitFor(() -> Sdk.dialog() instanceof PayDialog && Sdk.dialog().isShowing());
        ((ViewGroup) Sdk.view(Sdk.dialog(), "ll_deposit_type_root")).getChildAt(0).performClick();
        Sdk.waitFor(() -> BackendStandIn.orders.size() > orders);
        Map<String, String> order = BackendStandIn.orders.get(BackendStandIn.orders.size() - 1);
        assertEquals(uid, order.get("userId"));
        assertEquals("60", order.get("money"));
        assertEquals("tc_dravirel@x1", order.get("extraInfo"));
        assertEquals("p6", order.get("productId"));
        assertEquals("r1", order.get("roleId"));
        assertEquals("7", order.get("serverId"));
    }

    // SubmitExtendData 101-107 -> user extra data 37, 33, 34, 35, (105 none), 36, 36; a missing
    // required field submits nothing
    @Test
    public void submitExtendDataMapsTheGameTypes() throws Exception {
        BackendStandIn.tracked.clear();
        AppLog.getEvents().clear();
        JSONObject role = new JSONObject().put("type", 102).put("role_id", "r1").put("role_name", "Hero")
                .put("real_server", 7).put("server_name", "S7").put("role_level", "5").put("reg_time", 1700000000L)
                .put("vip", 2);
        delegate.callMethodCallback("SubmitExtendData", role.toString());
        role.put("user_id", "u1");
        for (int type = 101; type <= 107; type++) {
            delegate.callMethodCallback("SubmitExtendData", role.put("type", type).toString());
        }
        Sdk.waitFor(() -> posts("/sdk/reg").size() == 1 && posts("/sdk/login").size() == 1
                && posts("/sdk/roleData").size() == 5);
        // Toutiao: 37 register, 33 create role, 34 log in, 35 level up; 36 clears the user id
        assertEquals(Arrays.asList("register(wechat,true)", "create_gamerole(r1)", "log_in(,true)",
                "update_level(5)"), AppLog.getEvents());
        assertEquals(null, AppLog.getUserUniqueID());
        Map<String, String> data = posts("/sdk/roleData").get(0);
        assertEquals("r1", data.get("roleId"));
        assertEquals("7", data.get("serverId"));
        assertEquals("5", data.get("roleLevel"));
        assertEquals("1700000000", data.get("regTime"));
        assertEquals("2", data.get("roleVip"));
    }

    // The engine's LoginOut logs out and the engine hears LoginOut; SDKExit, as the user plugin
    // has no exit of its own, asks the engine to exit (ExitGame kills the process: not called here)
    @Test
    public void loginOutAndSdkExitReachTheEngine() throws Exception {
        delegate.callMethodCallback("SDKExit", "");
        assertEquals(Collections.singletonList("{}"), named("ExitGameRequest"));
        loginNew("", "");
        delegate.callMethodCallback("LoginOut", "");
        Sdk.waitFor(() -> named("LoginOut").size() == 1);
        assertEquals("{}", named("LoginOut").get(0));
    }

    // RequestAudioPermission asks for the microphone; the system's answer, delivered to the
    // activity, reaches the engine as "1" (granted) or, after the denial dialog, "0"
    @Test
    public void requestAudioPermissionAnswersGrantedOrDenied() {
        answerPermissions(true); // the QQ channel's storage request made at SDKInit
        delegate.callMethodCallback("RequestAudioPermission", "");
        assertEquals(Manifest.permission.RECORD_AUDIO, answerPermissions(false));
        assertTrue(named("RequestAudioPermission").isEmpty());
        ((AlertDialog) Sdk.dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Collections.singletonList("0"), named("RequestAudioPermission"));

        delegate.callMethodCallback("RequestAudioPermission", "");
        assertEquals(Manifest.permission.RECORD_AUDIO, answerPermissions(true));
        assertEquals(Arrays.asList("0", "1"), named("RequestAudioPermission"));
    }

    // CallGM, SubmitSpecialData and TATrack go to their SDKs without an echo; ShowUserCenter opens
    // the user center; any other name goes to the user plugin and is echoed "1" (success) or "0"
    @Test
    public void namedCallsAndEchoOfOtherNames() throws Exception {
        loginNew(fresh("139"), "");
        for (String name : new String[]{"CallGM", "SubmitSpecialData", "TATrack"}) {
            delegate.callMethodCallback(name, "{}");
        }
        delegate.callMethodCallback("getPN", "{}");
        delegate.callMethodCallback("NoSuchCall", "{}");
        Sdk.waitFor(() -> named("getPN").size() == 1 && named("NoSuchCall").size() == 1);
        assertEquals("1", named("getPN").get(0));
        assertEquals("0", named("NoSuchCall").get(0));
        assertTrue(named("CallGM").isEmpty() && named("SubmitSpecialData").isEmpty() && named("TATrack").isEmpty());
        delegate.callMethodCallback("ShowUserCenter", "");
        idle();
        assertTrue(Sdk.dialog() instanceof UserCenterDialog && Sdk.dialog().isShowing());
    }

    // The engine's synchronous questions
    @Test
    public void callFuncAnswers() {
        assertEquals(1, delegate.CallIntFunc("SupportAd", ""));
        assertEquals(1, delegate.CallIntFunc("SupportDravirelCustomer", ""));
        assertEquals(0, delegate.CallIntFunc("NoSuchFunc", ""));
        assertEquals("1", delegate.CallStringFunc("SupportAd", "x"));
        assertEquals("1", delegate.CallStringFunc("SupportDravirelCustomer", "{}"));
        assertEquals("0", delegate.CallStringFunc("NoSuchFunc", "{}"));
        assertEquals("", delegate.CallStringFunc("SupportDravirelCustomer", "not json"));
        assertEquals(Boolean.FALSE, delegate.CallBoolFunc("SupportAd", ""));
    }

    // Logging in as another account while one is logged in is a switch: the engine hears
    // LoginOut {"noLogin":1}, and its next LoginRequest enters with that account without a dialog
    @Test
    public void switchAccountReachesTheEngine() throws Exception {
        loginNew("", "");
        String name = fresh("sw");
        String other = BackendStandIn.addAccount(name, "pass1234", "", "", "");
        delegate.callMethodCallback("LoginRequest", "");
        LoginDialog dialog = loginDialog();
        int logins = named("LoginRequest").size();
        enter(dialog, name, "pass1234");
        Sdk.waitFor(() -> named("LoginOut").size() == 1);
        assertEquals(1, new JSONObject(named("LoginOut").get(0)).getInt("noLogin"));
        assertEquals(logins, named("LoginRequest").size());
        delegate.callMethodCallback("LoginRequest", "");
        Sdk.waitFor(() -> named("LoginRequest").size() > logins);
        assertEquals(other, new JSONObject(named("LoginRequest").get(logins)).getString("uid"));
    }

    // ---- helpers ----

    private static String fresh(String prefix) {
        return prefix + System.currentTimeMillis() % 100000 + (++seq);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new account (phone and id card may be "") logged in from the engine; returns its uid. */
    private String loginNew(String phone, String idCard) throws Exception {
        String name = fresh("eng");
        String uid = BackendStandIn.addAccount(name, "pass1234", phone, "", idCard);
        delegate.callMethodCallback("LoginRequest", "");
        assertEquals(uid, login(Sdk.acceptPrivacy(), name, "pass1234").getString("uid"));
        return uid;
    }

    /**
     * Answers the activity's oldest open permission request as the system does (an activity result
     * that Activity turns into onRequestPermissionsResult); returns its first permission.
     */
    private String answerPermissions(boolean grant) {
        ShadowActivity.IntentForResult asked;
        do {
            asked = shadowOf(activity).getNextStartedActivityForResult();
            assertNotNull("no permission request", asked);
        } while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(asked.intent.getAction()));
        String[] names = asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(names);
        }
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle();
        return names[0];
    }

    /**
     * The login dialog a LoginRequest opens with an account saved: past ShanYan's one-key page and
     * the auto login, where the user switches account.
     */
    private static LoginDialog loginDialog() {
        Sdk.waitFor(() -> OneKeyLoginManager.getInstance().isAuthOpen());
        OneKeyLoginManager.getInstance().tapOtherWay();
        Sdk.waitFor(() -> Sdk.dialog() instanceof AutoLoginDialog && Sdk.dialog().isShowing());
        Sdk.click(Sdk.dialog(), "dravirel_main2_auto_toggle");
        Sdk.waitFor(() -> Sdk.dialog() instanceof LoginDialog && Sdk.dialog().isShowing());
        return (LoginDialog) Sdk.dialog();
    }

    /** The tracking posts to path, oldest first. */
    private static List<Map<String, String>> posts(String path) {
        List<Map<String, String>> out = new ArrayList<>();
        for (BackendStandIn.Post post : BackendStandIn.tracked) {
            if (post.path.equals(path)) {
                out.add(post.params);
            }
        }
        return out;
    }

    /** Logs in on the login dialog and returns the LoginRequest JSON the engine hears. */
    private JSONObject login(LoginDialog dialog, String name, String pwd) throws Exception {
        int before = named("LoginRequest").size();
        enter(dialog, name, pwd);
        Sdk.waitFor(() -> named("LoginRequest").size() > before);
        List<String> all = named("LoginRequest");
        return new JSONObject(all.get(all.size() - 1));
    }

    /** Account login on the login dialog. */
    private static void enter(LoginDialog dialog, String name, String pwd) {
        ((EditText) Sdk.view(dialog, "dravirel_main2_login_username")).setText(name);
        ((EditText) Sdk.view(dialog, "dravirel_main2_login_password")).setText(pwd);
        Sdk.click(dialog, "dravirel_main2_login_entry");
    }

    /** The data of each engine callback with that name, oldest first. */
    private static List<String> named(String name) {
        List<String> out = new ArrayList<>();
        for (String[] call : EngineCallback.getCalls()) {
            if (call[0].equals("SDKPlatform") && call[1].equals(name)) {
                out.add(call[2]);
            }
        }
        return out;
    }
}
