/*
 * Drives the SDK's dialogs the way a player would: it finds views by id name, fills EditTexts,
 * ticks boxes and clicks. Outcomes are checked through the demo's "uid;;name" login toast, the
 * dialog on screen, the code the backend last sent and the URLs web views loaded. Setup helpers
 * build on each other: start gives the login dialog, accountView its account page, accountPage
 * fills it for a new account, and login submits it. relaunch and restart simulate the game's next
 * start in a new process that keeps storage. act always holds the newest activity, and the
 * float-ball and exit tests read it. Random phones and names keep each test's accounts distinct on
 * the backend.
 */
package com.lanvivia.dialog;

import static com.dravirel.support.Sdk.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.dravirel.channel.MainActivity;
import com.dravirel.dialog.SyProgressDialog;
import com.dravirel.dialog.SyUserDialog;
import com.dravirel.support.NewProcessRunner;
import com.dravirel.support.Sdk;
import com.lanvivia.api.SYSDK;
import com.lanvivia.backend.BackendStandIn;
import com.lanvivia.bean.UserBean;
import com.lanvivia.listener.LoginVerityListener;
import com.lanvivia.listener.PrivacyListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The SDK's screens, opened from the demo app's start and driven by clicks. */
@RunWith(NewProcessRunner.class)
public class ScreensTest {
    /** Prefix of the login dialog's view ids. */
    private static final String M = "dravirel_main2_";
    /**
     * Eighteen-digit id card that real-name verification must accept as an adult; the realname
     * test derives the expected age from it.
     */
    private static final String ADULT_ID = "110101199001011234";
    /**
     * Unseeded; phone() and name() only need values unlikely to repeat, not fixed ones.
     */
    private static final Random RANDOM = new Random();
    /**
     * Replaced by every start and relaunch, so it always points at the activity now on screen.
     */
    private MainActivity act;

    // ---- LoginDialog ----

    @Test
    public void quickRegisterWithRandomAccount() throws Exception {
        // The random name may start with a letter in either case, which is wider than the SYSDK
        // random-name rule.
        LoginDialog d = start();
        click(d, M + "sms_register");
        String name = text(d, M + "register_username");
        assertTrue(name, name.matches("[A-Za-z]\\d{10}"));
        // Registration is refused while the agreement box is unticked.
        tick(d, M + "regist_easy_check");
        click(d, M + "register_entry");
        loggedIn(name);
    }

    @Test
    public void phoneRegisterWithCode() throws Exception {
        String phone = phone();
        LoginDialog d = accountView();
        click(d, M + "login_sms_reg");
        fill(d, M + "sms_regist_username", phone);
        click(d, M + "sms_regist_getcode");
        // code(phone) waits until the backend has issued a code, so the fields are filled only
        // after the request was answered.
        fill(d, M + "sms_regist_code", code(phone), M + "sms_regist_password", "pass123");
        tick(d, M + "regist_check");
        click(d, M + "sms_regist_entry");
        loggedIn(phone);
    }

    @Test
    public void smsCodeLogin() throws Exception {
        String phone = phone();
        LoginDialog d = start();
        fill(d, M + "sms_username", phone);
        tick(d, M + "msg_check");
        click(d, M + "sms_entry");
        // The code page sends the code when it opens, so no get-code click is needed.
        String code = code(phone); // sent on entering the code page
        ViewGroup boxes = view(d, M + "sms_code_all");
        // Six one-digit boxes; filling the last one submits the code, as no entry button is
        // clicked before loggedIn.
        for (int i = 0; i < 6; i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        loggedIn(phone);
    }

    @Test
    public void findPassword() throws Exception {
        String name = name("f");
        String phone = phone();
        // The account has a phone bound, so the reset can be done through that phone.
        BackendStandIn.addAccount(name, "old1234", phone, "", "");
        LoginDialog d = accountView();
        click(d, M + "login_find");
        fill(d, M + "find_username", phone);
        click(d, M + "find_getcode");
        fill(d, M + "find_code", code(phone), M + "find_password", "new1234");
        click(d, M + "find_entry");
        // The demo toasts the account name, not the phone used to reset it.
        loggedIn(name);
    }

    @Test
    public void changePassword() throws Exception {
        String name = name("m");
        LoginDialog d = accountPage(name, "");
        click(d, M + "login_mod");
        // The change-password page takes the name from the filled login field.
        assertEquals(name, text(d, M + "motify_username"));
        fill(d, M + "motify_new_password", "new1234");
        click(d, M + "modify_entry");
        loggedIn(name);
    }

    @Test
    public void bindPhone() throws Exception {
        String name = name("b");
        String phone = phone();
        LoginDialog d = accountPage(name, "");
        click(d, M + "login_bind_phone");
        fill(d, M + "bindphone_phone", phone);
        click(d, M + "bindphone_getcode");
        fill(d, M + "bindphone_code", code(phone));
        click(d, M + "bindphone_entry");
        loggedIn(name);
    }

    @Test
    public void savedAccountListedOnNextStart() throws Exception {
        // The login saves the account and password for the next start.
        String name = login("");
        // The next start shows the auto-login screen; its toggle switches to the manual login
        // dialog.
        click(restart(), M + "auto_toggle");
        LoginDialog d = (LoginDialog) dialog();
        click(d, M + "login_expand");
        ListView list = view(d, M + "login_userlist");
        assertEquals(View.VISIBLE, list.getVisibility());
        // The field is cleared first, so the values below can only come from the picked list item.
        fill(d, M + "login_username", "");
        list.performItemClick(null, 0, 0);
        assertEquals(name, text(d, M + "login_username"));
        assertEquals("pass123", text(d, M + "login_password"));
    }

    @Test
    public void autoLoginOnNextStart() throws Exception {
        String name = login("");
        Dialog auto = restart();
        assertTrue(auto instanceof AutoLoginDialog);
        assertTrue(texts(auto.getWindow().getDecorView()).contains(name));
        // The toggle label counts down from 3 seconds before the saved account logs in.
        assertEquals("切换账号(3)", text(auto, M + "auto_toggle"));
        // The first login already toasted this same uid and name, so toasts are cleared to let
        // loggedIn see only the auto-login.
        ShadowToast.reset();
        // Four seconds passes the three-second countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        loggedIn(name);
        assertFalse(auto.isShowing());
    }

    @Test
    public void agreementLinksOpenPages() throws Exception {
        LoginDialog d = start();
        click(d, M + "sms_protect");
        // Each agreement link opens a web page under the backend's base URL; the back view closes
        // it.
        assertEquals(backend() + "/protect/user.html", page(dialog(), "pj_webview"));
        click(dialog(), "dravirel_ll_back");
        click(d, M + "sms_privacy");
        assertEquals(backend() + "/protect/privacy.html", page(dialog(), "pj_webview"));
    }

    @Test
    public void thirdPartyIconsInEachPage() throws Exception {
        LoginDialog d = start();
        for (String page : new String[]{"normal", "easy", "phone"}) {
            // Every page of the dialog shows the same icons in the same order, read from their
            // tags.
            assertEquals("[wx, qq, wb, tap]", tags(view(d, M + "login_item_" + page)).toString());
        }
    }

    // ---- SmsLoginDialog, ThirdLoginDialog, BindTipDialog ----

    @Test
    public void smsLoginDialogLogsInThenAutoLogsIn() throws Exception {
        // The style must be set before the demo starts, because the start's login picks its dialog
        // from it.
        SYSDK.setMainLayoutStyle(SYSDK.MainLayoutStyle.ONLY_THIRD_LOGIN);
        act = startDemo();
        Dialog sms = tapIcon(acceptPrivacy(), "phone");
        String phone = phone();
        fill(sms, "dravirel_main_phone_sms_username", phone);
        click(sms, "dravirel_main_phone_sms_getcode");
        fill(sms, "dravirel_main_phone_sms_code", code(phone));
        tick(sms, "dravirel_main_phone_msg_check");
        click(sms, "dravirel_main_phone_sms_entry");
        loggedIn(phone);
        // next start: the phone entry greets the saved account, counts down and logs in with it
        sms = tapIcon(restart(), "phone");
        assertTrue(text(sms, "dravirel_main_phone_auto_tips_text").contains(phone));
        assertEquals("切换账号(3)", text(sms, "dravirel_main_phone_auto_toggle"));
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        loggedIn(phone);
    }

    @Test
    public void onlyThirdLoginStyleOpensThirdLoginDialog() throws Exception {
        SYSDK.setMainLayoutStyle(SYSDK.MainLayoutStyle.ONLY_THIRD_LOGIN);
        act = startDemo();
        Dialog d = acceptPrivacy();
        assertTrue(d instanceof ThirdLoginDialog);
        // In this style, phone is one more icon next to the four third-party ones.
        assertEquals("[wx, qq, wb, tap, phone]", tags(view(d, "dravirel_third_login_item")).toString());
        click(d, "dravirel_third_title_close");
        assertFalse(d.isShowing());
    }

    /** Nothing in the SDK calls checkShowBindTip; it is opened here as its own opener does. */
    @Test
    public void bindTipOpensBindPageOncePerAccount() throws Exception {
        String name = login("");
        // Opens the bind tip for the account just logged in; its toggle goes to the bind page
        // filled with that name.
        LoginDialog2.checkShowBindTip(act, null, SYSDK.getUserId());
        click(dialog(), M + "bindtip_toggle");
        LoginDialog d = (LoginDialog) dialog();
        assertEquals(View.VISIBLE, view(d, M + "bindphone_layout").getVisibility());
        assertEquals(name, text(d, M + "bindphone_username"));
        // A second call for the same account opens nothing new, so the same dialog stays on top.
        LoginDialog2.checkShowBindTip(act, null, SYSDK.getUserId());
        assertSame(d, dialog());
    }

    // ---- privacy statement, update ----

    @Test
    public void privacyAcceptedAsksPermissionsAndLinksOpenPages() throws Exception {
        act = startDemo();
        assertFalse(SYSDK.isPrivacyAccepted(act));
        SyUserDialog statement = (SyUserDialog) dialog();
        // Reads the statement's styled text to reach its links directly.
        Spanned content = (Spanned) ((TextView) view(statement, "content_text")).getText();
        ClickableSpan[] links = content.getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(3, links.length);
        // The third of the three links opens the child-protection page.
        links[2].onClick(null);
        assertEquals(backend() + "/protect/child.html", page(dialog(), "pj_webview"));
        dialog().dismiss();
        click(statement, "confirm_button");
        opened(statement);
        assertTrue(SYSDK.isPrivacyAccepted(act));
        // Accepting leads straight to a storage permission request.
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE",
                shadowOf(act).getLastRequestedPermission().requestedPermissions[0]);
        // a game asking again with init: already accepted, it hears so at once
        Sdk.newProcess();
        List<String> heard = new ArrayList<>();
        SYSDK.showPrivacyDialogWithInit(act, "demo_appid", "demo_trackkey", null, null, new PrivacyListener() {
            public void onAccept() {
                heard.add("accept");
            }

            public void onReject() {
                heard.add("reject");
            }
        });
        waitFor(() -> !heard.isEmpty());
        assertEquals("[accept]", heard.toString());
    }

    @Test
    public void privacyRejectedExitsGame() throws Exception {
        act = startDemo();
        // Refusing finishes the activity and kills the process, and acceptance is not stored.
        click(dialog(), "cancel_button");
        assertTrue(act.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(SYSDK.isPrivacyAccepted(act));
    }

    @Test
    public void updateAlertProgressThenConfirmOnNextStart() throws Exception {
        // Build "999" makes the start offer an update once privacy is accepted.
        BackendStandIn.publishUpdate("999", "新版本已发布");
        act = startDemo();
        click(dialog(), "confirm_button");
        // The update offer is a SyUserDialog whose confirm button reads "立即更新".
        waitFor(() -> dialog() instanceof SyUserDialog && "立即更新".equals(text(dialog(), "confirm_button")));
        assertEquals("新版本已发布", text(dialog(), "content_text"));
        click(dialog(), "confirm_button");
        Dialog progress = dialog();
        assertTrue(progress instanceof SyProgressDialog);
        waitFor(() -> "100%".equals(text(progress, "progress_space_text")));
        // At 100% the progress dialog closes, and installing then asks for the install permission.
        waitFor(() -> !progress.isShowing()); // then the install asks for its permission
        assertTrue(text(dialog(), "content_text").contains("没有权限安装"));
        // The next start finds the downloaded package and offers to install it, with "立即安装".
        relaunch(); // next start: the downloaded build is offered for install
        waitFor(() -> dialog() instanceof SyUserDialog && "立即安装".equals(text(dialog(), "confirm_button")));
        assertEquals("检查到有新版本安装包，点击立即安装！", text(dialog(), "content_text"));
        Dialog offer = dialog();
        click(offer, "confirm_button"); // 立即安装: the downloaded build goes to install
        waitFor(() -> dialog() != offer && text(dialog(), "content_text").contains("没有权限安装"));
    }

    // ---- RealnameDialog, BindPhoneDialog, float ball, logout ----

    @Test
    public void realnameDialogTellsAgeWithLoadingShown() throws Exception {
        login("");
        SYSDK.gotoRealname(true);
        Dialog d = dialog();
        // Each submit checks the name first, then an 18-digit id card, toasting the first fault;
        // the 14-digit value fails the second check.
        click(d, "dravirel_main_idcard_btn");
        assertEquals("请输入真实姓名", toast());
        fill(d, "dravirel_main_idcard_realname", "张三", "dravirel_main_idcard", "11010119900101");
        click(d, "dravirel_main_idcard_btn");
        assertEquals("请输入18位身份证号", toast());
        fill(d, "dravirel_main_idcard", ADULT_ID);
        click(d, "dravirel_main_idcard_btn");
        waitFor(() -> !d.isShowing());
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The newest dialog shown is the loading dialog the request opened, and it has closed
        // again.
        assertTrue(shown.get(shown.size() - 1) instanceof LoadingDialog); // shown while the request ran, now closed
        assertFalse(shown.get(shown.size() - 1).isShowing());
        assertEquals(LocalDate.now().getYear() - 1990, SYSDK.getAge()); // born 1 Jan 1990
    }

    @Test
    public void bindPhoneDialogBindsSavedAccount() throws Exception {
        String name = login("");
        String phone = phone();
        List<UserBean> bound = new ArrayList<>();
        SYSDK.gotoBindPhone(true, false, new LoginVerityListener() {
            public void onSuccess(UserBean user) {
                bound.add(user);
            }
        });
        Dialog d = dialog();
        // The bind page is filled with the account logged in before.
        assertEquals(name, text(d, "dravirel_main_bindphone_username"));
        fill(d, "dravirel_main_bindphone_phone", phone);
        click(d, "dravirel_main_bindphone_getcode");
        fill(d, "dravirel_main_bindphone_code", code(phone));
        click(d, "dravirel_main_bindphone_entry");
        waitFor(() -> !bound.isEmpty());
        assertEquals(phone, bound.get(0).getMobile());
        assertFalse(d.isShowing());
    }

    @Test
    public void floatBallUserCenterAndCustomerPages() throws Exception {
        String name = login("");
        // The user-center and customer pages must load URLs that carry this userId and token.
        String session = "userId=" + SYSDK.getUserId() + "&token=" + SYSDK.getUserToken();
        // The login left a float ball labelled SY; clicking it opens a panel with the user's name.
        clickText("SY"); // the float ball the login showed
        Dialog panel = dialog();
        assertEquals(name, text(panel, "dravirel_float_user_name"));
        click(panel, "dravirel_float_user_center");
        assertTrue(page(dialog(), "usercenter_webview").contains(session));
        clickText("SY");
        click(dialog(), "dravirel_float_customer");
        assertTrue(page(dialog(), "customer_webview").contains(session));
        SYSDK.showUserCenter();
        assertTrue(dialog() instanceof UserCenterDialog);
        SYSDK.showCustomerView();
        assertTrue(dialog() instanceof CustomerDialog);
        // Shows a second float view labelled "客服"; clicking it opens a new CustomerDialog, and
        // hiding it removes the view.
        SYSDK.showCustomerFloatView();
        Dialog before = dialog();
        clickText("客服");
        assertTrue(dialog() != before && dialog() instanceof CustomerDialog);
        SYSDK.hideCustomerFloatView();
        assertEquals(null, viewWithText("客服"));
    }

    @Test
    public void logoutForgetsPasswordAndExitGameEnds() throws Exception {
        login("");
        // After logout the saved password is forgotten, so the next start shows the login dialog,
        // not auto-login.
        SYSDK.logout();
        assertTrue(restart() instanceof LoginDialog); // no auto login with the saved account
        SYSDK.exitGame(act);
        assertTrue(act.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    // ---- rules ----

    @Test
    public void loginDialogInputRules() throws Exception {
        LoginDialog d = start();
        // The agreement is checked before the phone number, so an empty number still toasts the
        // agreement message first.
        click(d, M + "sms_entry"); // agreement not ticked
        assertEquals("请勾选同意用户协议和隐私政策！", toast());
        tick(d, M + "msg_check");
        click(d, M + "sms_entry");
        assertEquals("请输入手机号", toast());
        click(d, M + "sms_register");
        click(d, M + "register_entry");
        assertEquals("请勾选同意用户协议和隐私政策！", toast());
        click(d, M + "sms_login");
        fill(d, M + "login_username", "");
        click(d, M + "login_entry");
        assertEquals("请输入6-15位用户名", toast());
        // "abcdef1" (7 characters) passes the 6-15 name rule, so the 5-character password is what
        // fails against 6-30.
        fill(d, M + "login_username", "abcdef1", M + "login_password", "12345");
        click(d, M + "login_entry");
        assertEquals("请输入6-30位密码", toast());
        assertTrue(d.isShowing());
    }

    @Test
    public void codeCountdownAndWrongCode() throws Exception {
        String phone = phone();
        LoginDialog d = accountView();
        click(d, M + "login_sms_reg");
        fill(d, M + "sms_regist_username", phone);
        click(d, M + "sms_regist_getcode");
        String code = code(phone);
        waitFor(() -> !view(d, M + "sms_regist_getcode").isEnabled());
        // The get-code button is disabled and counts down from 60; idling 62 seconds enables it
        // again.
        assertEquals("已发送(60)", text(d, M + "sms_regist_getcode"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        assertTrue(view(d, M + "sms_regist_getcode").isEnabled());
        // Picks a code that surely differs from the real one: "111111" if the real one is
        // "000000", else "000000".
        fill(d, M + "sms_regist_code", code.equals("000000") ? "111111" : "000000",
                M + "sms_regist_password", "pass123");
        tick(d, M + "regist_check");
        click(d, M + "sms_regist_entry");
        waitFor(() -> "验证码错误或已过期".equals(toast()));
        assertTrue(d.isShowing());
    }

    // ---- helpers ----

    private LoginDialog start() throws Exception {
        // Keeps the started activity in act, then accepts the statement and returns the login
        // dialog.
        act = startDemo();
        return Sdk.acceptPrivacy();
    }

    /** The demo's start, then the account-login page of the login dialog. */
    private LoginDialog accountView() throws Exception {
        LoginDialog d = start();
        click(d, M + "sms_login");
        return d;
    }

    /** Opens an account (password pass123, id card idCard or ""), then the account page filled with it. */
    private LoginDialog accountPage(String name, String idCard) throws Exception {
        // A real name is set only when an id card is given; an empty id card leaves the account
        // without real-name data.
        BackendStandIn.addAccount(name, "pass123", "", idCard.isEmpty() ? "" : "张三", idCard);
        LoginDialog d = accountView();
        fill(d, M + "login_username", name, M + "login_password", "pass123");
        return d;
    }

    /** Logs a new account in on the account page; returns its name. */
    private String login(String idCard) throws Exception {
        String name = name("s");
        click(accountPage(name, idCard), M + "login_entry");
        loggedIn(name);
        return name;
    }

    /** Accepts the privacy statement on screen; returns the login dialog the start's login then opens. */
    private Dialog acceptPrivacy() {
        // The statement is taken before the click, so opened can wait for a different dialog.
        Dialog statement = dialog();
        click(statement, "confirm_button");
        return opened(statement);
    }

    /** The app's next start (a new process; privacy accepted, account saved): the dialog its login opens. */
    private Dialog restart() throws Exception {
        return opened(relaunch());
    }

    /** Starts the demo again in a new process; returns the dialog on screen before. */
    private Dialog relaunch() throws Exception {
        // The style is read before newProcess and set again after it, as a game does at every
        // start.
        int style = SYSDK.getMainLayoutStyle();
        Sdk.newProcess();
        SYSDK.setMainLayoutStyle(style); // the game sets its login style at every start
        // Taken before the new activity starts, so opened can tell the new start's dialog from the
        // old one.
        Dialog before = dialog();
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        return before;
    }

    /** Waits for a new SDK dialog, picking "another way" if ShanYan's one-key page opens first. */
    private static Dialog opened(Dialog before) {
        OneKeyLoginManager shanYan = OneKeyLoginManager.getInstance();
        // The one-key login page may open instead of an SDK dialog; either one ends the wait.
        waitFor(() -> shanYan.isAuthOpen() || dialog() != before && dialog().isShowing());
        if (shanYan.isAuthOpen()) {
            // Leaves the one-key page for the SDK's own dialogs, then waits for one of them.
            shanYan.tapOtherWay();
            waitFor(() -> dialog() != before && dialog().isShowing());
        }
        return dialog();
    }

    /** The game saw the login: the demo toasts "uid;;name". */
    private static void loggedIn(String name) {
        // showedToast matches any toast since the last reset; the user id is read again on each
        // poll, since it is set only by the login.
        waitFor(() -> ShadowToast.showedToast(SYSDK.getUserId() + ";;" + name));
    }

    /** Touches the login icon tagged key in the dialog; returns the dialog it opens. */
    private static Dialog tapIcon(Dialog d, String key) {
        // Only an ACTION_DOWN is dispatched, so the icon must act on touch down, not on a full
        // click.
        d.getWindow().getDecorView().findViewWithTag(key)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        waitFor(() -> dialog() != d && dialog().isShowing());
        return dialog();
    }

    private static List<Object> tags(ViewGroup icons) {
        List<Object> tags = new ArrayList<>();
        for (int i = 0; i < icons.getChildCount(); i++) {
            // Tags are collected in child order, so assertions also check the icon order.
            tags.add(icons.getChildAt(i).getTag());
        }
        return tags;
    }

    /** The URL the web view id of dialog d loaded. */
    private static String page(Dialog d, String id) {
        // Fails at once if the dialog holding the web view is not showing.
        assertTrue(d.isShowing());
        return shadowOf((WebView) view(d, id)).getLastLoadedUrl();
    }

    /** The visible view of the demo's window showing label (a float ball), or null. */
    private View viewWithText(String label) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the demo window, where float views live; only the first match is returned.
        act.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    private void clickText(String label) {
        // Throws if no view has the label; idling runs the work the click posted.
        viewWithText(label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The code the backend last sent to phone. */
    private static String code(String phone) {
        // The code is sent asynchronously, so this waits until the backend has one for the number.
        waitFor(() -> BackendStandIn.lastCode(phone) != null);
        return BackendStandIn.lastCode(phone);
    }

    private static String phone() {
        // "13" and nine digits from 100000000 to 999999999 give an 11-digit mobile number.
        return "13" + (100000000 + RANDOM.nextInt(900000000));
    }

    private static String name(String first) {
        // first plus eight digits, such as "s12345678": nine characters, inside the 6-15 name
        // rule.
        return first + (10000000 + RANDOM.nextInt(90000000));
    }

    private static void fill(Dialog d, String... idsAndTexts) {
        // Arguments come in id, text pairs, so the step is 2.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) view(d, idsAndTexts[i])).setText(idsAndTexts[i + 1]);
        }
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(Dialog d, String id) {
        return ((TextView) view(d, id)).getText().toString();
    }

    /**
     * setChecked changes the box without a click, which is enough for the dialogs' checks.
     */
    private static void tick(Dialog d, String id) {
        ((CheckBox) view(d, id)).setChecked(true);
    }
}
