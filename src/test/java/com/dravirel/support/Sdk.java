package com.dravirel.support;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.dravirel.channel.MainActivity;
import com.dravirel.dialog.SyUserDialog;
import com.lanvivia.AppConfig;
import com.lanvivia.api.SYSDK;
import com.lanvivia.backend.BackendStandIn;
import com.lanvivia.dialog.LoginDialog;

import org.robolectric.Robolectric;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

/** Test helpers: the backend stand-in, waiting on the SDK's background requests, reading dialogs. */
public final class Sdk {

    /** Starts the backend stand-in (once) and points every server URL of the SDK at it. */
    public static String backend() throws Exception {
        String url = BackendStandIn.start();
        AppConfig.defaultBaseUrl = url;
        AppConfig.backupUrl = url;
        AppConfig.baseUrl = url;
        AppConfig.trackUrl = url;
        return url;
    }

    /**
     * The game's next start within one test: a new process keeps the storage but none of the
     * SDK's static fields, so the singletons' static fields go back to their first values.
     */
    public static void newProcess() throws Exception {
        for (String name : ("com.lanvivia.api.SYSDK com.suyousdk.SySdk com.suyousdk.SyUser com.suyousdk.SyPay "
                + "com.dravirel.sdk.SDK com.dravirel.sdk.PluginManager com.dravirel.sdk.plugin.User com.dravirel.sdk.plugin.Analytics "
                + "com.dravirel.channel.ToutiaoAnalytics com.dravirel.channel.Toutiao_subAnalytics com.lanvivia.login.LoginSdk "
                + "com.lanvivia.login.plugin.User com.lanvivia.login.PluginFactory com.dravirel.dialog.SyUserDialog "
                + "com.dravirel.update.DownloadUtils com.lanvivia.dialog.LoginDialog com.lanvivia.dialog.LoginDialog2 "
                + "com.seltezo.permission.api.SYAUTH com.chuanglan.shanyan_sdk.OneKeyLoginManager").split(" ")) {
            reset(Class.forName(name));
        }
    }

    private static void reset(Class<?> c) throws Exception {
        for (Field f : c.getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getName().matches("loginedAccounts|regReport")) {
                f.setAccessible(true);
                Class<?> t = f.getType();
                String n = c == SYSDK.class ? f.getName() : "";
                f.set(null, t == boolean.class ? Boolean.FALSE : t == int.class ? (Object) 0
                        : n.matches("serverId|roleId|vip") ? "0" : n.matches("realNameDesc|loginType") ? "" : null);
            }
        }
    }

    /** Runs the main looper until cond holds (requests run on background threads), at most 10 s. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached in time", cond.getAsBoolean());
    }

    /** Starts the backend stand-in and the demo app, and waits for the privacy statement it shows. */
    public static MainActivity startDemo() throws Exception {
        backend();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> dialog() instanceof SyUserDialog && dialog().isShowing());
        return activity;
    }

    /**
     * Accepts the privacy statement on screen; the login requested at start then opens ShanYan's
     * one-key page, where the user picks another way, and the login dialog opens.
     */
    public static LoginDialog acceptPrivacy() {
        click(dialog(), "confirm_button");
        waitFor(() -> OneKeyLoginManager.getInstance().isAuthOpen());
        OneKeyLoginManager.getInstance().tapOtherWay();
        waitFor(() -> dialog() instanceof LoginDialog && dialog().isShowing());
        return (LoginDialog) dialog();
    }

    /** Clicks the view named id in dialog d. */
    public static void click(Dialog d, String id) {
        view(d, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view named id in dialog d (looked up by name, as the SDK does). */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Dialog d, String id) {
        Context c = d.getContext();
        T v = (T) d.findViewById(c.getResources().getIdentifier(id, "id", c.getPackageName()));
        assertNotNull("no view " + id, v);
        return v;
    }

    /** The newest dialog shown, or null. */
    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** All texts of the views under v, one per line. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
