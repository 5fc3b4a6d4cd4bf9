/*
 * Runs the demo app under Robolectric and checks each login channel end to end. Most tests call
 * start() to open the demo and accept the privacy prompt, then pick a channel by touching its
 * tagged icon or by calling the SDK directly. Results are read from the demo's "uid;;name" toast,
 * from intents the app started, from the current dialog or from log lines. The icons helpers walk
 * the dialog's view tree to find visible channel icons. The listener helper builds a recording
 * proxy for callback interfaces.
 */
package com.lanvivia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.dravirel.sdk.listener.CustomListener;
import com.dravirel.support.NewProcessRunner;
import com.dravirel.support.Sdk;
import com.lanvivia.api.SYSDK;
import com.lanvivia.backend.BackendStandIn;
import com.lanvivia.bean.UserBean;
import com.lanvivia.dialog.BindPhoneDialog;
import com.lanvivia.dialog.SmsLoginDialog;
import com.lanvivia.listener.LoginListener;
import com.lanvivia.login.channel.wx.WXEntryActivity;
import com.suyousdk.SySdk;
import com.suyousdk.SyUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Login channels from the demo app's start. */
@RunWith(NewProcessRunner.class)
public class ChannelsTest {

    /**
     * Used with shadowOf to read intents the app started, and for its files directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void qqIconLogsIn() throws Exception {
        Dialog login = start();
        // The order is the depth-first order of the view tree, so this also pins the icons' layout
        // order.
        assertEquals("[wx, qq, wb, tap]", icons(login));
        touch(login, "qq");
        // loggedIn returns the name part of the toast; a QQ login gives "qq" followed by digits.
        assertTrue(loggedIn().matches("qq\\d+"));
        // TapTap's anti-addiction only follows a TapTap login
        assertTrue(ShadowLog.getLogsForTag("AntiAddictionUIKit").isEmpty());
    }

    @Test
    public void weChatIconLogsInThroughWxEntryActivity() throws Exception {
        touch(start(), "wx");
        // WeChat answers by starting the app's WXEntryActivity with the auth code
        Intent wx = shadowOf(app).getNextStartedActivity();
        assertEquals("com.dravirel.channel.wxapi.WXEntryActivity", wx.getComponent().getClassName());
        // Running the captured intent through the activity's setup lifecycle stands in for
        // WeChat's reply, so the login can finish.
        Robolectric.buildActivity(WXEntryActivity.class, wx).setup();
        assertTrue(loggedIn().matches("wx\\d+"));
    }

    @Test
    public void weiboIconLogsIn() throws Exception {
        touch(start(), "wb");
        assertTrue(loggedIn().matches("wb\\d+"));
    }

    @Test
    public void tapTapIconLogsInStartsAntiAddictionAndShares() throws Exception {
        touch(start(), "tap");
        assertTrue(loggedIn().matches("tap\\d+"));
        // Polls the log until the anti-addiction kit reports the player is in game.
        Sdk.waitFor(() -> ShadowLog.getLogsForTag("AntiAddictionUIKit").stream().anyMatch(l -> l.msg.contains("inGame=true")));

        File shot = new File(app.getFilesDir(), "shot.png");
        // Creates an empty file so the screenshot path points at something that exists.
        new FileOutputStream(shot).close();
        List<Object> shared = new ArrayList<>();
        // The proxy records one entry per success callback, so a size of 1 means success was
        // called exactly once.
        SyUser.getInstance().customExtraData("ScreenShotPath",
                new JSONObject().put("title", "t").put("path", shot.getPath()), listener(CustomListener.class, "success", shared));
        assertEquals(1, shared.size());
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals("com.taptap", share.getPackage());
        assertEquals("100001", share.getStringExtra("app_id"));
        // The image is handed over as a content Uri from the share file provider, not as a raw
        // path.
        Uri image = share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        assertEquals("com.dravirel.channel.syshare.fileprovider", image.getAuthority());
        // with no TapTap app to take the post, the game hears the share failed
        shadowOf(app).checkActivities(true);
        List<Object> refused = new ArrayList<>();
        SyUser.getInstance().customExtraData("ScreenShotPath", new JSONObject().put("title", "t"), listener(CustomListener.class, "fail", refused));
        assertEquals(1, refused.size());
    }

    @Test
    @Config(qualifiers = "mcc001")
    public void emptyParamsHideIconsAndRefuseShare() throws Exception {
        // Under the mcc001 qualifier only the Weibo and TapTap icons appear; wx and qq are hidden.
        assertEquals("[wb, tap]", icons(start()));
        List<Object> failed = new ArrayList<>();
        SyUser.getInstance().customExtraData("ScreenShotPath", new JSONObject(), listener(CustomListener.class, "fail", failed));
        assertEquals(1, failed.size());
    }

    @Test
    public void phoneEntryOpensSmsLogin() throws Exception {
        start();
        List<UserBean> users = new ArrayList<>();
        // The "phone" channel has no icon; it opens the SMS login dialog instead.
        SYSDK.customDoThirdLogin("phone", new LoginListener() {
            @Override
            public void onSuccess(UserBean user) {
                users.add(user);
            }
        });
        SmsLoginDialog sms = (SmsLoginDialog) Sdk.dialog();
        String phone = "13700000001";
        Sdk.<EditText>view(sms, "dravirel_main_phone_sms_username").setText(phone);
        Sdk.click(sms, "dravirel_main_phone_sms_getcode");
        Sdk.waitFor(() -> BackendStandIn.lastCode(phone) != null);
        Sdk.<EditText>view(sms, "dravirel_main_phone_sms_code").setText(BackendStandIn.lastCode(phone));
        Sdk.<CheckBox>view(sms, "dravirel_main_phone_msg_check").setChecked(true);
        Sdk.click(sms, "dravirel_main_phone_sms_entry");
        Sdk.waitFor(() -> users.size() == 1);
        assertEquals(phone, users.get(0).getMobile());
        assertTrue(!SmsLoginDialog.hasDialogs());
    }

    @Test
    public void shanYanOneKeyLogin() throws Exception {
        // This test does not use start(); it presses confirm_button on the first dialog itself,
        // then waits for the one-key auth page.
        Sdk.startDemo();
        Sdk.click(Sdk.dialog(), "confirm_button");
        Sdk.waitFor(() -> OneKeyLoginManager.getInstance().isAuthOpen());
        OneKeyLoginManager.getInstance().tapOneKeyLogin();
        // The name here is an 11-digit number starting with 19.
        assertTrue(loggedIn().matches("19\\d{9}"));
    }

    @Test
    public void serverAskingForPhoneOpensBindPhoneInsteadOfLogin() throws Exception {
        BackendStandIn.askBindPhone = true;
        touch(start(), "wb");
        Sdk.waitFor(() -> Sdk.dialog() instanceof BindPhoneDialog);
        // An empty user ID shows that no login was completed.
        assertEquals("", SySdk.getInstance().getUserID());
    }

    private static Dialog start() throws Exception {
        Sdk.startDemo();
        return Sdk.acceptPrivacy();
    }

    /** The demo toasts "uid;;name" on onAuthResult; returns the name after checking the uid. */
    private static String loggedIn() {
        // String.valueOf turns a missing toast into "null", so polling before any toast exists
        // does not throw.
        Sdk.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(";;"));
        String[] toast = ShadowToast.getTextOfLatestToast().split(";;");
        // Example: the toast "123;;qq45" must match user ID "123", and the method returns "qq45".
        assertEquals(SySdk.getInstance().getUserID(), toast[0]);
        return toast[1];
    }

    /** The login icons shown under v, each tagged with its channel. */
    private static List<View> icons(View v, List<View> out) {
        // isShown is false if this view or any ancestor is hidden, so icons hidden by
        // configuration are skipped.
        if (v instanceof ImageView && v.getTag() instanceof String && v.isShown()) {
            out.add(v);
        }
        // The instanceof test sits in the loop condition, so leaf views run zero iterations.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            icons(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private static String icons(Dialog d) {
        // Each tag is a String, so the list prints as, for example, "[wx, qq]".
        return icons(d.getWindow().getDecorView(), new ArrayList<>()).stream().map(View::getTag).collect(Collectors.toList()).toString();
    }

    /** Touches the channel's login icon (the icons start login on touch down). */
    private static void touch(Dialog d, String channel) {
        // findFirst().get() throws NoSuchElementException when no visible icon carries that tag.
        icons(d.getWindow().getDecorView(), new ArrayList<>()).stream().filter(v -> channel.equals(v.getTag())).findFirst().get()
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Sdk.waitFor(() -> true);
    }

    /** A listener of the interface that keeps the first argument (or the name) of each call to method. */
    @SuppressWarnings("unchecked")
    public static <T> T listener(Class<T> type, String method, List<Object> calls) {
        // The handler returns null for every method, which suits void callbacks.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            if (m.getName().equals(method)) {
                // The argument array is null for calls with no arguments, so the method name is
                // recorded instead.
                calls.add(a == null ? method : a[0]);
            }
            return null;
        });
    }
}
