package com.lanvivia;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dravirel.channel.MainActivity;
import com.dravirel.dialog.SyProgressDialog;
import com.dravirel.sdk.PayParams;
import com.dravirel.sdk.PayResult;
import com.dravirel.sdk.listener.SySdkListener;
import com.dravirel.support.NewProcessRunner;
import com.dravirel.support.Sdk;
import com.lanvivia.api.SYSDK;
import com.lanvivia.backend.BackendStandIn;
import com.lanvivia.dialog.PayDialog;
import com.lanvivia.dialog.RealnameDialog;
import com.lanvivia.listener.OaidListener;
import com.lanvivia.login.ChannelsTest;
import com.lanvivia.manager.PayHelpActivity;
import com.seltezo.permission.api.SYAUTH;
import com.seltezo.permission.listener.authListener;
import com.suyousdk.SyPay;
import com.suyousdk.SySdk;
import com.suyousdk.SyUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.Predicate;

/** Pay from the demo, update, permissions and OAID. */
@RunWith(NewProcessRunner.class)
@Config(shadows = PayAndPartsTest.PayPage.class)
public class PayAndPartsTest {

    /** Robolectric runs no web engine: keeps the WebView a pay page is loaded in, for the test to play the page. */
    @Implements(WebView.class)
    public static class PayPage extends ShadowWebView {
        /**
         * Set on every two-argument loadUrl of any WebView, so it holds the last one; static
         * because playPayPage reaches it without a shadow instance, and NewProcessRunner gives
         * each test a fresh copy.
         */
        static WebView view;
        /**
         * Robolectric injects the WebView this shadow stands for.
         */
        @RealObject
        WebView real;

        /**
         * Only the loadUrl form taking a header map is intercepted here.
         */
        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            view = real;
            // The super call keeps ShadowWebView's record of the URL, which playPayPage reads back
            // through getLastLoadedUrl.
            super.loadUrl(url, headers);
        }
    }

    /**
     * Handed to the listener built for onPayResult in loginForPayment; result(i) casts entry i to
     * PayResult.
     */
    private final List<Object> payResults = new ArrayList<>();
    /**
     * Set by loginForPayment; the free-price payment in weChatRouteAndUnionPayUnpaid is started on
     * it.
     */
    private MainActivity demo;

    @Test
    public void demoPaymentOpensAlipayPage() throws Exception {
        PayDialog pay = loginForPayment("payer01", true);
        // Installing a package under that name makes package queries see the Alipay app as
        // present.
        PackageInfo alipay = new PackageInfo();  // the Alipay app is installed
        alipay.packageName = "com.eg.android.AlipayGphone";
        alipay.applicationInfo = new ApplicationInfo();
        shadowOf(app().getPackageManager()).installPackage(alipay);
        pay.findViewById(PayDialog.CODE_1).performClick();
        Sdk.waitFor(() -> payResults.size() == 1);
        Map<String, String> order = BackendStandIn.orders.get(0);
        // The fields are joined with "|" so one assertion checks all five; payType 1 follows from
        // the CODE_1 button, the other values from the demo's own test payment.
        assertEquals("1|6|1|123|extension", order.get("payType") + "|" + order.get("money") + "|"
                + order.get("productId") + "|" + order.get("roleId") + "|" + order.get("extraInfo"));
        assertEquals(PayResult.PAY_SUCCESS, result(0).getCode());
        assertEquals(order.get("orderId"), result(0).getOrderId());
        // the Alipay page's link goes to PayHelpActivity, which opens it in Alipay
        String link = playPayPage("/pay/alipay?orderId=" + order.get("orderId"));
        // The link travels in the "url" extra; the helper activity is then built from that very
        // intent and must start a view of the link.
        Intent help = started(i -> link.equals(i.getStringExtra("url")));
        Activity helper = Robolectric.buildActivity(PayHelpActivity.class, help).setup().get();
        assertEquals(link, shadowOf(helper).getNextStartedActivity().getDataString());
    }

    @Test
    public void weChatRouteAndUnionPayUnpaid() throws Exception {
        PayDialog pay = loginForPayment("payer02", true);
        pay.findViewById(PayDialog.CODE_2).performClick();
        Sdk.waitFor(() -> payResults.size() == 1);
        // CODE_2 makes an order of payType 2, where CODE_1 made payType 1.
        assertEquals("2", BackendStandIn.orders.get(0).get("payType"));
        // WechatManager loads the WeChat pay page; its weixin:// link goes to WeChat
        String link = playPayPage("/pay/wechat?orderId=" + BackendStandIn.orders.get(0).get("orderId"));
        started(i -> link.equals(i.getDataString()));

        // a game asking for UnionPay: the order is made, UnionPay answers unpaid
        SyPayparam union = new SyPayparam();
        union.setMoney("30");
        union.setProductName("30 元宝");
        // Pay type 3 routes this game payment to UnionPay; the null listener means its outcome
        // shows only as a toast, not in payResults.
        union.setPayType(3);
        SYSDK.pay(union, null);
        ((PayDialog) Sdk.dialog()).findViewById(PayDialog.CODE_1).performClick();
        Sdk.waitFor(() -> "银联支付未完成".equals(ShadowToast.getTextOfLatestToast()));

        // any other refusal (ret 1) reaches the game with the server's reason
        PayParams free = new PayParams();
        free.setPrice(0);
        free.setProductId("2");
        free.setProductName("free");
        SyPay.getInstance().pay(demo, free);
        ((PayDialog) Sdk.dialog()).findViewById(PayDialog.CODE_1).performClick();
        // The UnionPay payment added no result, so the second entry is this refusal.
        Sdk.waitFor(() -> payResults.size() == 2);
        assertEquals("1:订单金额有误", result(1).getMsg());
    }

    @Test
    public void orderRefusedWithoutRealNameLeadsToRealName() throws Exception {
        // Passing false leaves the account's name and id card empty, so the order is refused for
        // lacking real-name data.
        PayDialog pay = loginForPayment("payer03", false);
        pay.findViewById(PayDialog.CODE_1).performClick();
        // ret 98: the game hears the failure, the user sees the server's reason
        Sdk.waitFor(() -> payResults.size() == 1);
        assertEquals(PayResult.PAY_FAIL, result(0).getCode());
        Sdk.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("根据国家规定，充值前请先完成实名认证", shadowOf(warning).getMessage().toString());
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Sdk.waitFor(() -> Sdk.dialog() instanceof RealnameDialog);
        assertTrue(BackendStandIn.orders.isEmpty());
    }

    @Test
    public void updateDownloadsWithProgressAndInstalls() throws Exception {
        // Progress "2@0" names build 2 at 0 percent, a partial file that must not be offered for
        // install.
        downloaded("2@0");  // an earlier download of build 2 broke off: not offered for install
        BackendStandIn.publishUpdate("2", "新版本2已发布");
        // With install rights already granted the SDK goes straight to the installer, unlike the
        // permission path tested later.
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        Sdk.startDemo();
        // The first confirm accepts the privacy statement; the one after the update text appears
        // starts the download.
        Sdk.click(Sdk.dialog(), "confirm_button");
        Sdk.waitFor(() -> shows("新版本2已发布"));
        Sdk.click(Sdk.dialog(), "confirm_button");
        SyProgressDialog progress = (SyProgressDialog) Sdk.dialog();
        Intent install = started(i -> "application/vnd.android.package-archive".equals(i.getType()));
        // By the time the installer intent is found the progress dialog must read 100%.
        assertEquals("100%", Sdk.<TextView>view(progress, "progress_space_text").getText().toString());
        assertEquals("update build 2", new Scanner(app().getContentResolver()
                .openInputStream(install.getData())).nextLine());
    }

    @Test
    public void installedBuildClearsItsDownload() throws Exception {
        String installed = "" + app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionCode;
        // Progress at 100 for the build already installed; publishing that same build must make
        // the SDK delete the package file.
        File apk = downloaded(installed + "@100");  // the update that was installed
        BackendStandIn.publishUpdate(installed, "");
        Sdk.startDemo();
        Sdk.click(Sdk.dialog(), "confirm_button");
        Sdk.waitFor(() -> !apk.exists());
    }

    @Test
    public void failedDownloadLeavesNextLoginToTheUpdateAndInstallAsksForPermission() throws Exception {
        BackendStandIn.publishUpdate("2", "新版本2已发布");
        MainActivity demo = Sdk.startDemo();
        Sdk.click(Sdk.dialog(), "confirm_button");
        Sdk.waitFor(() -> shows("新版本2已发布"));
        BackendStandIn.publishUpdate("3", "");  // build 2 is gone from the server (404)
        Sdk.click(Sdk.dialog(), "confirm_button");
        Sdk.waitFor(() -> "下载失败！".equals(ShadowToast.getTextOfLatestToast()));
        // the next login offers the update again (not refused silently); now it downloads
        BackendStandIn.publishUpdate("2", "");
        // A new login checks for updates again and offers build 2, now downloadable.
        SyUser.getInstance().login();
        Sdk.waitFor(() -> shows("新版本2已发布"));
        Sdk.click(Sdk.dialog(), "confirm_button");
        // no right to install packages: to the settings page, then back to the installer
        Sdk.waitFor(() -> shows("当前没有权限安装新版本"));
        Sdk.click(Sdk.dialog(), "confirm_button");
        Intent settings = started(i -> Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(i.getAction()));
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        // The settings result comes back after install rights are granted, and the SDK then opens
        // the installer.
        shadowOf(demo).receiveResult(settings, Activity.RESULT_OK, null);
        started(i -> "application/vnd.android.package-archive".equals(i.getType()));
    }

    @Test
    public void permissionAskedAtPrivacyAcceptanceIsGranted() throws Exception {
        MainActivity demo = Sdk.startDemo();
        // The QQ channel's storage request made at start is refused, so acceptance asks again.
        answerPermissions(demo, false);  // QQ's storage request at start
        Sdk.click(Sdk.dialog(), "confirm_button");
        // Acceptance asks for storage alone; granting it leaves no alert dialog open.
        assertEquals("[" + WRITE_EXTERNAL_STORAGE + "]", answerPermissions(demo, true));
        assertTrue(logged("~~has got non force permission"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);
    }

    @Test
    public void deniedPermissionDialogs() throws Exception {
        MainActivity demo = Sdk.startDemo();
        answerPermissions(demo, false);
        Sdk.click(Sdk.dialog(), "confirm_button");
        // denied (may be asked again): one notice, then the request is rejected
        shadowOf(demo.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        answerPermissions(demo, false);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未获得所需权限，相关功能将无法使用。", shadowOf(notice).getMessage().toString());
        notice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Sdk.waitFor(() -> logged("requestPermissionOnceOnly reject~~"));

        // denied for good: the dialog leads to the app's settings, where it is granted
        List<Object> granted = new ArrayList<>();
        // No rationale is set for the microphone, so the denial counts as permanent and the
        // settings dialog appears.
        SYAUTH.requestPermissionOnce(demo, ChannelsTest.listener(authListener.class, "success", granted), RECORD_AUDIO);
        answerPermissions(demo, false);
        AlertDialog settingsDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("所需权限已被拒绝且不再询问，请前往设置开启。", shadowOf(settingsDialog).getMessage().toString());
        settingsDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent settings = started(i -> Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(i.getAction()));
        shadowOf(app()).grantPermissions(RECORD_AUDIO);
        shadowOf(demo).receiveResult(settings, Activity.RESULT_OK, null);
        // Once the permission is granted in settings, the returning result makes the listener hear
        // success exactly once.
        assertEquals("[success]", granted.toString());
    }

    @Test
    public void oaidReachesServerAndGetOaidFromCache() throws Exception {
        Sdk.startDemo();
        // Debug mode makes the SDK log each request's reply, which the wait for the /user/oaid
        // line relies on.
        SYSDK.setDebug();  // the SDK then logs each request's reply
        Sdk.click(Sdk.dialog(), "confirm_button");
        Sdk.waitFor(() -> !BackendStandIn.tracked.isEmpty());
        String oaid = BackendStandIn.tracked.get(0).params.get("oaid");  // each request carries it
        // Only the shape is checked: 36 characters of lowercase hex digits and hyphens, and not a
        // run of zeros at the start.
        assertTrue(oaid, oaid.matches("[0-9a-f-]{36}") && !oaid.startsWith("00000000"));
        Sdk.waitFor(() -> logged("/user/oaid onPostExecute result:"));
        List<Object> got = new ArrayList<>();
        // getOaid must answer with the same value the requests carried.
        SYSDK.getOaid(ChannelsTest.listener(OaidListener.class, "onSuccess", got));
        assertEquals("[" + oaid + "]", got.toString());
        // answered from the cache: MSA is not asked again, so no second /user/oaid is sent
        assertEquals(1, ShadowLog.getLogsForTag("SYSDK").stream().filter(l -> l.msg.endsWith("url=/user/oaid")).count());
    }

    private PayDialog loginForPayment(String name, boolean realName) throws Exception {
        Sdk.backend();
        BackendStandIn.addAccount(name, "secret1", "", realName ? "张三" : "", realName ? "110101199001011234" : "");
        demo = Sdk.startDemo();
        Dialog login = Sdk.acceptPrivacy();
        Sdk.<EditText>view(login, "dravirel_main2_login_username").setText(name);
        Sdk.<EditText>view(login, "dravirel_main2_login_password").setText("secret1");
        Sdk.click(login, "dravirel_main2_login_entry");
        // the demo starts its test payment after onAuthResult
        Sdk.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof PayDialog));
        // Registered after the pay dialog is up; results reported before this point are not
        // captured.
        SySdk.getInstance().setSDKListener(ChannelsTest.listener(SySdkListener.class, "onPayResult", payResults));
        // Searches every shown dialog rather than taking Sdk.dialog(), which returns only the
        // newest one.
        return (PayDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PayDialog).findFirst().get();
    }

    /** Plays the pay page loaded in the WebView: its link to the pay app, as the page's script follows it. */
    private static String playPayPage(String path) throws Exception {
        // The URL must end with the expected path, such as "/pay/alipay?orderId=" plus the order
        // id.
        String url = shadowOf(PayPage.view).getLastLoadedUrl();
        assertTrue(url, url.endsWith(path));
        // The "\A" delimiter makes Scanner return the whole page as one token.
        String page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        // The greedy leading ".*" makes this capture the last href in the page; a page with no
        // href comes back whole and unchanged.
        String link = page.replaceAll("(?s).*href=\"([^\"]+)\".*", "$1");
        // The link is handed to the page's WebViewClient as if the page's script had navigated to
        // it.
        shadowOf(PayPage.view).getWebViewClient().shouldOverrideUrlLoading(PayPage.view, link);
        // Runs the main looper so whatever the client posted has happened before the caller checks
        // for started activities.
        shadowOf(Looper.getMainLooper()).idle();
        return link;
    }

    /** Waits for an activity started that matches, passing over the others. */
    private static Intent started(Predicate<Intent> match) {
        // A one-element array lets the lambda store the match, since a captured local cannot be
        // assigned.
        Intent[] found = new Intent[1];
        Sdk.waitFor(() -> {
            // Each started intent is taken off the queue whether or not it matches, so an intent
            // passed over here cannot be found by a later call; waitFor retries for up to 10 s,
            // running the looper between tries.
            for (Intent i; found[0] == null && (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
                found[0] = match.test(i) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Answers the system's permission request open on the activity, as the user does; returns what was asked. */
    private static String answerPermissions(Activity activity, boolean grant) {
        // Uses started, so any other activities started earlier are dropped on the way to the
        // request.
        Intent ask = started(i -> PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction()));
        String[] names = ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PERMISSION_GRANTED : PERMISSION_DENIED);
        if (grant) {
            // Granting in the application shadow makes later permission checks agree with the
            // result delivered below.
            shadowOf(app()).grantPermissions(names);
        }
        // Delivered as an activity result, which Activity turns into onRequestPermissionsResult.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the requested names bracketed, for example "[" + WRITE_EXTERNAL_STORAGE + "]"
        // for a single request.
        return Arrays.toString(names);
    }

    /** A package left from an earlier download, with its progress file ("build@percent"). */
    private static File downloaded(String progress) throws Exception {
        // The package and its progress file sit in the parent of the external files directory,
        // where the SDK looks for an earlier download.
        String dir = app().getExternalFilesDir("").getParent() + "/";
        Files.write(Paths.get(dir + "update.txt"), progress.getBytes());
        Files.write(Paths.get(dir + "update.apk"), "partial".getBytes());
        return new File(dir + "update.apk");
    }

    private static boolean shows(String text) {
        Dialog d = Sdk.dialog();
        // Only the newest dialog is checked, and only while it is showing; the text may appear in
        // any visible view inside it.
        return d != null && d.isShowing() && Sdk.texts(d.getWindow().getDecorView()).contains(text);
    }

    private static boolean logged(String text) {
        // Matches a substring of any message logged under the SYSDK tag.
        return ShadowLog.getLogsForTag("SYSDK").stream().anyMatch(l -> l.msg.contains(text));
    }

    private PayResult result(int i) {
        return (PayResult) payResults.get(i);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
