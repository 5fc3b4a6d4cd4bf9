/*
 * Singleton that runs third-party and SMS login. It builds tappable login icons into an
 * already-inflated dialog, sends a tapped icon either to the User plugin or to an SmsLoginDialog,
 * and verifies plugin results through SYSDK.loginVerity. All shared state lives on the one
 * instance: the Activity from init, the listener and dialog from initView or initViewForThird, the
 * last clicked key and the phone entry view. Verification progress is stored as two share-info
 * keys, a cpId and a "1"/"0" result, and these decide whether doAutoLogin can replay a third-party
 * login. It also forwards Application and Activity lifecycle calls to the User plugin and to
 * registered IActivityCallback objects.
 */
package com.lanvivia.login;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivia.AppConfig;
import com.lanvivia.api.SYSDK;
import com.lanvivia.bean.UserBean;
import com.lanvivia.dialog.BaseDialog;
import com.lanvivia.dialog.LoadingDialog;
import com.lanvivia.dialog.SmsLoginDialog;
import com.lanvivia.dialog.ThirdLoginDialog;
import com.lanvivia.listener.LoginListener;
import com.lanvivia.listener.LoginVerityListener;
import com.lanvivia.login.listener.ThirdLoginListener;
import com.lanvivia.login.plugin.User;
import com.lanvivia.login.utils.SdkUtils;
import com.lanvivia.util2.AccountStore;
import com.lanvivia.util2.ResUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LoginSdk {
    /**
     * Created lazily by getInstance; every caller shares this one instance and so all of the state
     * below.
     */
    private static LoginSdk loginSdk = null;
    /**
     * Set by init. It is the Context for the SMS dialog, the loading dialog and the failure alert,
     * so those paths need init to have run first.
     */
    private Activity activity;
    private LoginListener mLoginListener;
    /**
     * The dialog last passed to initView or initViewForThird; loginVerify shows a loading view on
     * it and closeDialog dismisses it.
     */
    private BaseDialog mLoginDialog;
    /**
     * Bound to the main looper when the instance is built, so runOnMainThread reaches the UI
     * thread from any caller thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Receivers of the forwarded Activity lifecycle calls, kept in registration order with no
     * duplicates or nulls.
     */
    private List iActivityCallback = new ArrayList(1);
    /**
     * Key of the last icon handed to the plugin by doClickIconLogin; it stays empty until then.
     */
    private String currentClickSdk = "";
    /**
     * Null until the first setThirdLoginListener call creates it.
     */
    private List myThirdLoginListener;

    /**
     * Set only by initViewForThird. doAutoLogin treats a non-null value as the sign that the phone
     * entry exists before it offers the SMS auto-login.
     */
    private ImageView loginPhoneEntry;

    /**
     * The instance is built on the first call and then returned to every later caller.
     */
    public static LoginSdk getInstance() {
        if (loginSdk == null) {
            loginSdk = new LoginSdk();
        }
        return loginSdk;
    }

    /**
     * The Context must be an Activity; anything else makes the cast throw ClassCastException.
     */
    public void init(Context context) {
        init((Activity) context);
    }

    @SuppressLint("NewApi")
    public void init(Activity context) {
        // A null Activity is ignored, and passing the same Activity again skips the plugin init. A
        // different Activity replaces the stored one and re-runs User init.
        if (context == null) {
            Log.i("SYSDK", "~~LoginSdk init activity is null");
            return;
        }
        if (activity != null && activity == context) {
            Log.i("SYSDK", "~~LoginSdk init activity=" + context + " repeat");
            return;
        }
        activity = context;

        Log.i("SYSDK", "~~LoginSdk init activity=" + activity);


        // Plugin init errors are printed and swallowed, so the new Activity stays stored even if
        // User init fails.
        try {
            User.getInstance().init(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 注销（退出）
     */
    public void logout() {

        // The plugin logout is tried first. Whether or not it throws, setNoAutoLogin then clears
        // the stored verify result, so canAutoLoginThird returns false until a new verification
        // succeeds.
        try {
            User.getInstance().logout();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.setNoAutoLogin();
    }

    /**
     * Keeps checkIsDebug from stacking a second alert while one is open.
     */
    private boolean isShowingTestDialog = false;

    /**
     * Shows a warning alert when the host parsed from AppConfig.baseUrl begins with "192.168.";
     * for any other host it does nothing.
     */
    private void checkIsDebug(Context context) {
        String requestUrl = AppConfig.baseUrl;
        String host = SdkUtils.getHost(requestUrl);
        if (host.startsWith("192.168.")) {
            if (isShowingTestDialog) {
                Log.i("SYSDK", "checkIsDebug current has showing dialog, ignore show~~~");
                return;
            }
            // Set before the alert shows and reset only in the button's click handler, so later
            // calls skip while it stays true.
            isShowingTestDialog = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("");
            builder.setMessage("当前为内网测试环境，正式打包需改为正式环境，requestUrl=" + requestUrl);
            builder.setCancelable(true);
            builder.setNeutralButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isShowingTestDialog = false;
                            Log.i("SYSDK", "checkIsDebug close showing dialog~~~");
                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Looks up the login icon rows by resource name. The three newer ids are tried first, and the
     * three older ids only when none of the newer ones exist. Missing views are skipped; an
     * exception stops the lookup and returns what was found so far. The result is never null but
     * may be empty.
     */
    private ArrayList<LinearLayout> getThirdLoginContainers(BaseDialog formView, Context context) {
        ArrayList<LinearLayout> containers = new ArrayList<>();
        try {
            String[] tagKeys = new String[]{"dravirel_main2_login_item_normal", "dravirel_main2_login_item_easy", "dravirel_main2_login_item_phone"};

            for (int i = 0; i < tagKeys.length; i++) {
                LinearLayout container = formView.findViewById(ResUtil.getResId(context, tagKeys[i]));
                if (container != null) {
                    containers.add(container);
                }
            }
            if (containers.size() == 0) {
                Log.i("SYSDK", "LoginSdk getThirdLoginContainers try use old~~");

                String[] oldTagKeys = new String[]{"dravirel_main_login_item", "dravirel_main_login_item2", "dravirel_main_login_item3"};
                for (int n = 0; n < oldTagKeys.length; n++) {
                    LinearLayout container = formView.findViewById(ResUtil.getResId(context, oldTagKeys[n]));
                    if (container != null) {
                        containers.add(container);
                    }
                }
            }

        } catch (Exception ex) {
            Log.i("SYSDK", "LoginSdk getThirdLoginContainers Exception: " + ex);
        }
        return containers;
    }

    /**
     * Adds one icon per shown plugin key to every container row. If any icon was added it shows
     * the rows' parents; if none was, it hides them and copies a font size onto six text links.
     * When no container is found it returns early and leaves mLoginListener unchanged.
     */
    public void initView(BaseDialog formView, Context context, LoginListener listener) {
        this.mLoginDialog = formView;
        checkIsDebug(context);

        ArrayList<LinearLayout> containers = getThirdLoginContainers(formView, context);
        if (containers == null || containers.size() == 0) {
            Log.i("SYSDK", "LoginSdk initView(ThirdLogin) no found login view~~");
            return;
        }

        formView.findViewById(ResUtil.getResId(context, "dravirel_main_login_item2"));
        formView.findViewById(ResUtil.getResId(context, "dravirel_main_login_item3"));

        int iconCount = 0;

        // Every icon added below shares this one LayoutParams object, so a change to its width
        // applies to all of them.
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margins are raw pixels, not dp: 16 px on each side.
        imgParams.setMargins(16, 0, 16, 0);

        // height of the first container, read once and then reused
        int containerHeight = 0;

        // Each key of the plugin map is one login method; it becomes the icon's tag and part of
        // its drawable name.
        Map<String, String> all = User.getInstance().getPluginAll();
        for (Map.Entry<String, String> entry : all.entrySet()) {
            String key = entry.getKey();
            try {
                boolean isShowIcon = User.getInstance().isShowIcon(key);
                if (!isShowIcon) {
                    Log.i("SYSDK", "getLoginItemImageView before isShowIcon=" + isShowIcon);
                    continue;
                }
                for (LinearLayout container : containers) {

                    // Only a fixed pixel height changes the width: a height of 120 makes every
                    // icon 120 px wide. WRAP_CONTENT and MATCH_PARENT heights are negative, so the
                    // width stays WRAP_CONTENT.
                    if (containerHeight == 0) {
                        containerHeight = container.getLayoutParams().height;
                        if (containerHeight > 0) {
                            imgParams.width = containerHeight;
                        }
                    }
                    /**选取不同类型登录方式处理*/
                    container.addView(getLoginItemImageView(context, imgParams, key));
                }
                // Counts keys, not views: one key shown in three containers still adds 1.
                iconCount++;
            } catch (Exception e) {
                Log.i("SYSDK", "getLoginItemImageView " + key + " has some error=" + e.toString());
                continue;
            }

        }

        // With no icons the rows are hidden and the remaining text links get the size from
        // getFontSize. A result of 0 leaves their sizes as they were.
        if (iconCount == 0) {
            Log.i("SYSDK", "getLoginItemImageView loginItemNum=" + iconCount);
            try {
                for (LinearLayout container : containers) {
                    // Each container's parent is cast to LinearLayout. A failed cast or a null
                    // parent is caught and logged, and any parents after it are left unchanged.
                    LinearLayout parent = (LinearLayout) container.getParent();
                    parent.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                Log.i("SYSDK", "try set parent container setVisibility=GONE Exception=" + e.toString());
            }

            float fontSize = getFontSize(formView, context);
            // getTextSize returns pixels, so applying it with COMPLEX_UNIT_PX keeps the exact
            // size. All six ids must exist in the layout, because each findViewById result is cast
            // and used directly.
            if (fontSize > 0) {
                ((TextView) formView.findViewById(ResUtil.getResId(context, "dravirel_main_register_sms"))).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                ((TextView) formView.findViewById(ResUtil.getResId(context, "dravirel_main_register_sms_reg"))).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                ((TextView) formView.findViewById(ResUtil.getResId(context, "dravirel_main_register_login"))).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

                ((TextView) formView.findViewById(ResUtil.getResId(context, "dravirel_main_login_bind_phone"))).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                ((TextView) formView.findViewById(ResUtil.getResId(context, "dravirel_main_login_sms_reg"))).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                ((TextView) formView.findViewById(ResUtil.getResId(context, "dravirel_main_login_register"))).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            }
        } else {

            try {
                for (LinearLayout container : containers) {
                    LinearLayout parent = (LinearLayout) container.getParent();
                    parent.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Log.i("SYSDK", "try set parent container setVisibility=VISIBLE Exception=" + e.toString());
            }

        }

        // Stored only after the icons are built; the touch handlers reach it later through
        // doClickIconLogin and showPhoneDialogAndLogin.
        this.mLoginListener = listener;
    }

    /**
     * Fills the "dravirel_third_login_item" container with wide "_long" icons, spaced by their
     * position, and adds the phone entry last. It returns before storing the listener if the
     * container is missing. getRealMetrics below needs API 17, which this annotation marks.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void initViewForThird(ThirdLoginDialog formView, Context context, LoginListener listener) {
        this.mLoginDialog = formView;
        checkIsDebug(context);

        LinearLayout container = formView.findViewById(ResUtil.getResId(context, "dravirel_third_login_item"));
        if (container == null) {
            return;
        }
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        int iconCount = 0;

        // This first pass only counts the visible icons. The second pass must apply the same
        // isShowIcon filter so that i == iconCount marks the last icon that is shown.
        Map<String, String> all = User.getInstance().getPluginAll();
        for (Map.Entry<String, String> entry : all.entrySet()) {
            String key = entry.getKey();
            boolean isShowIcon;
            try {
                isShowIcon = User.getInstance().isShowIcon(key);
                if (!isShowIcon) {
                    Log.i("SYSDK", "getLoginItemImageView before isShowIcon=" + isShowIcon);
                    continue;
                }

                iconCount++;
            } catch (Exception e) {
                Log.i("SYSDK", "getLoginItemImageView " + key + " has some error=" + e.toString());
                continue;
            }
        }
        // Width cap for each icon: the smaller of 750 px and three quarters of the real screen
        // width. A 1080 px screen gives 810, so the cap stays 750; a 720 px screen gives 540.
        int defaultMaxWidth = 750;
        int endMargin = 0;
        if (iconCount > 0) {
            // Any failure here, including a Context that is not an Activity, is swallowed, leaving
            // the 750 cap and a zero end margin.
            try {
                DisplayMetrics metrics = new DisplayMetrics();
                Activity activity = (Activity) context;
                activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
                int maxWidth = metrics.widthPixels;
                if (maxWidth > 0) {
                    int newMaxWidth = (int) (maxWidth * 0.75);
                    // The three-quarter value is 0 only for a 1 px width, since (int)(1 * 0.75) is
                    // 0; the cap then falls back to the full width.
                    if (newMaxWidth != 0) {
                        defaultMaxWidth = defaultMaxWidth > newMaxWidth ? newMaxWidth : defaultMaxWidth;
                    } else {
                        defaultMaxWidth = maxWidth;
                    }
                }
                // endMargin is 3% of the real screen height, truncated: 1920 px gives 57.
                int height = metrics.heightPixels;
                if (height > 0) {
                    endMargin = (int) (height * 0.03);
                }

            } catch (Exception e) {
            }

            // i counts only shown icons and starts at 1 for the first of them.
            int i = 0;
            for (Map.Entry<String, String> entry : all.entrySet()) {
                String key = entry.getKey();

                try {
                    boolean isShowIcon = User.getInstance().isShowIcon(key);
                    if (!isShowIcon) {
                        Log.i("SYSDK", "getLoginItemImageView before isShowIcon=" + isShowIcon);
                        continue;
                    }
                    i++;

                    int bottomMargin = 0;
                    int topMargin = 0;

                    if (iconCount == 1) {
                        /**当登录入口只有一个的情况，强制显示图标上下间距为 60*/
                        bottomMargin = 60;
                        topMargin = 60;
                    } else {
                        // With three icons, the first gets top 60 and bottom 30 and the second 30
                        // and 30. The third is the last, so the i == iconCount branch below
                        // replaces its margins with only endMargin underneath. A single icon also
                        // hits that branch, because i equals iconCount.
                        bottomMargin = i >= iconCount ? 60 : 30;
                        topMargin = i == 1 ? 60 : 30;
                    }

                    LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    if (i == iconCount) {
                        itemParams.setMargins(0, 0, 0, endMargin);
                    } else {
                        itemParams.setMargins(0, topMargin, 0, bottomMargin);
                    }
                    // The "_long" suffix selects the drawable named sylogin_<key>_long.
                    ImageView imageView = getLoginItemImageView(context,
                            itemParams,
                            key,
                            "_long");

                    // Only the width is capped; with adjustViewBounds set, the height follows the
                    // image's aspect ratio.
                    imageView.setMaxWidth(defaultMaxWidth);
                    container.addView(imageView);

                } catch (Exception e) {
                    Log.i("SYSDK", "getLoginItemImageView " + key + " has some error=" + e.toString());
                    continue;
                }

            }

        }

        // The runnable runs at least 250 ms later on the main looper. The phone entry below is
        // still added in this same call.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    container.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Log.i("SYSDK", "try set parent container setVisibility=VISIBLE Exception=" + e.toString());
                }
            }
        }, 250);

        this.mLoginListener = listener;

        /**展示新的手机登录入口*/
        imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The phone entry gets fresh LayoutParams with no margins and a fixed 750 px cap, not the
        // computed defaultMaxWidth.
        try {
            // Kept in loginPhoneEntry so doAutoLogin can tell the phone route exists. It stays
            // null if the "sylogin_phone_long" drawable is missing.
            loginPhoneEntry = getLoginItemImageView(context, imgParams, "phone", "_long");
            loginPhoneEntry.setMaxWidth(750);
            container.addView(loginPhoneEntry);

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("SYSDK", "getLoginItemImageView phone Exception=" + e);
        }
    }

    /**
     * Opens an SmsLoginDialog bound to the stored mLoginListener, and does nothing when no
     * listener has been set.
     */
    private void showPhoneDialogAndLogin(Context context) {

        if (mLoginListener == null) {
            Log.i("SYSDK", "doPhoneLogin but mLoginListener is null~~");
            return;
        }
        SmsLoginDialog loginDialog = new SmsLoginDialog(context, mLoginListener);
        loginDialog.show();
    }

    /**
     * Returns the pixel text size of "dravirel_main_sms_register". If that lookup throws, for
     * example with a NullPointerException for a missing view, it uses "dravirel_main_sms_sms_reg"
     * instead. It returns 0 if both fail.
     */
    private float getFontSize(BaseDialog formView, Context context) {
        float textSize = 0;
        try {
            TextView tView = formView.findViewById(ResUtil.getResId(context, "dravirel_main_sms_register"));
            textSize = tView.getTextSize();
        } catch (Exception e) {
            Log.i("SYSDK", "try getFontSize from TextView id=dravirel_main_sms_register Exception=" + e.toString());


            try {
                TextView tView = formView.findViewById(ResUtil.getResId(context, "dravirel_main_sms_sms_reg"));
                textSize = tView.getTextSize();
            } catch (Exception e2) {
                Log.i("SYSDK", "try getFontSize from TextView id=dravirel_main_sms_sms_reg Exception=" + e2.toString());
            }
        }

        return textSize;
    }

    /**
     * The same as the four-argument form with no suffix, so the drawable name is "sylogin_" + key.
     */
    public ImageView getLoginItemImageView(Context context, LinearLayout.LayoutParams imgParams, String key) throws Exception {
        return getLoginItemImageView(context, imgParams, key, "");
    }

    /**
     * Builds the clickable icon for one login key. It throws when no drawable resolves for the key
     * and suffix, and the callers catch that to skip the key.
     */
    public ImageView getLoginItemImageView(Context context, LinearLayout.LayoutParams imgParams, String key, String type) throws Exception {
        int loginIconId = getLoginIconResId(context, key, type);
        if (loginIconId == 0) {
            throw new Exception("getLoginIconResId keyword=" + key + " not found icon resource");
        }
        ImageView image = new ImageView(context);
        image.setLayoutParams(imgParams);
        image.setImageDrawable(context.getResources().getDrawable(loginIconId));
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The tag carries the key to the touch handler, which reads it back from the view.
        image.setTag(key);

        image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, MotionEvent motionEvent) {
                // Login starts on ACTION_DOWN, not on release. The handler returns true for every
                // event, so the view consumes the moves and the release as well.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            doClickIconLogin((String) view.getTag());
                        }
                    };
                    // Posting defers the login to a later main-looper turn instead of running it
                    // inside touch dispatch.
                    runOnMainThread(runnable);
                }
                return true;
            }
        });
        return image;
    }

    public void setLoginListener(LoginListener listener) {
        this.mLoginListener = listener;
    }

    /**
     * Routes a login key. "phone" opens the SMS dialog; any other key must be in the plugin map,
     * is recorded in currentClickSdk and is passed to User.login. Unknown keys are logged and
     * dropped.
     */
    public void doClickIconLogin(String key) {

        // Checked before the plugin map, because "phone" is handled here rather than looked up as
        // a plugin key.
        if (key != null && key.equals("phone")) {
            showPhoneDialogAndLogin(activity);
            return;
        }

        if (SYSDK.isDebug()) {
            Log.i("SYSDK", "doClickIconLogin keyword=" + key);
        }
        Map<String, String> all = User.getInstance().getPluginAll();
        if (all == null) {
            Log.i("SYSDK", "doClickIconLogin keyword=" + key + " not found");
            return;
        }
        String name = all.get(key);
        if (name == null) {
            Log.i("SYSDK", "doClickIconLogin keyword=" + key + " not found2");
            return;
        }
        // Recorded before login, so getClickSdkName reports the key even if User.login throws.
        currentClickSdk = key;
        try {
            User.getInstance().login(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取sdk图标资源ID，如果更换资源需要开发者自行修改
     *
     * @param type    //_long 长图样式
     */
    public int getLoginIconResId(Context context, String sdkName, String type) {
        int result = 0;
        try {
            // For key "phone" and type "_long" the name is "sylogin_phone_long"; a null or empty
            // type adds nothing.
            String keyword = "sylogin_" + sdkName;
            if (type != null && !type.equals("")) {
                keyword += type;
            }
            result = ResUtil.getDrawableId(context, keyword);
        } catch (Exception e) {
            Log.i("SYSDK", "getLoginIconResId keyword=" + sdkName + " not found icon");
        }

        // 0 means no icon was found, including when the lookup threw; getLoginItemImageView treats
        // 0 as an error.
        return result;
    }

    public String getClickSdkName() {
        return currentClickSdk;
    }

    /**
     * ---------------------
     * 登录状态存储
     * ---------------------
     */

    private void setLoginVerifyType(String cpId) {
        // Storing a new cpId always resets the result to "0", so an earlier success cannot carry
        // over to a pending or failed verification.
        SYSDK.setShareInfo("loginVerityCpId", cpId);
        this.setLoginVerifyResult(false);
    }

    private String getLoginVerifyType() {
        // SYSDK.getShareInfo() is called before each AccountStore read; its return value is not
        // used here.
        SYSDK.getShareInfo();
        return AccountStore.getString("loginVerityCpId", "");
    }

    private void setLoginVerifyResult(boolean isLogined) {
        // Stored as the string "1" or "0". getLoginVerifyResult treats anything other than "1",
        // including a missing value, as false.
        String signText = isLogined ? "1" : "0";
        SYSDK.setShareInfo("loginVerityResult", signText);
    }

    private boolean getLoginVerifyResult() {
        SYSDK.getShareInfo();
        String info = AccountStore.getString("loginVerityResult", AccountStore.EMPTY_VALUE);
        return info != null && info.equals("1");
    }

    /**
     * Used by logout. It drops the third-party success flag and asks SmsLoginDialog to disable its
     * own auto-login; the stored cpId is left as it is.
     */
    public void setNoAutoLogin() {
        Log.i("SYSDK", "LoginSdk setNoAutoLogin");
        this.setLoginVerifyResult(false);
        SmsLoginDialog.disableAutoLogin();
    }

    /**
     * True only when a non-empty cpId is stored and its last verification stored "1".
     */
    public boolean canAutoLoginThird() {
        String cpId = this.getLoginVerifyType();
        if (cpId != null && !cpId.equals("")) {
            return this.getLoginVerifyResult();
        }
        return false;
    }

    /**
     * A third-party replay is checked before a saved SMS account.
     */
    public boolean canAutoLogin() {
        if (canAutoLoginThird()) {
            return true;
        } else if (SmsLoginDialog.hasSavedAccount()) {
            return true;
        }
        return false;
    }

    /**
     * Replays the last verified third-party login by passing its stored cpId to doClickIconLogin,
     * so that cpId must still be a key in the plugin map. The SMS route runs only when no replay
     * is possible, loginPhoneEntry exists and an account is saved. It opens the dialog after 30 ms
     * and uses the listener already stored, not the one passed in.
     */
    public void doAutoLogin(Context context, LoginListener listener) {
        if (!canAutoLogin()) {
            return;
        }
        if (canAutoLoginThird()) {
            this.setLoginListener(listener);
            String loginVerifyType = getLoginVerifyType();
            Log.i("SYSDK", "LoginSdk doAutoLogin, cpId=" + loginVerifyType);
            this.doClickIconLogin(loginVerifyType);
        } else if (loginPhoneEntry != null) {
            if (SmsLoginDialog.hasSavedAccount()) {
                Log.i("SYSDK", "LoginSdk doAutoLogin phone~~");
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPhoneDialogAndLogin(activity);
                    }
                }, 30);
            }
        }
    }

    /**
     * Hides any loading view first, then dismisses the dialog from initView or initViewForThird;
     * it does nothing if neither has run.
     */
    public void closeDialog() {
        if (this.mLoginDialog != null) {
            this.mLoginDialog.hideLoading();
            this.mLoginDialog.dismiss();
        }
    }

    /**
     * Marks the params with thirdLogin=1, shows a loading view on the current dialog, stores the
     * cpId with a reset result and sends the params to SYSDK.loginVerity. Exceptions while
     * preparing the request are printed and swallowed.
     */
    public void loginVerify(JSONObject params) {
        try {
            params.put("thirdLogin", 1);
            if (this.mLoginDialog != null) {
                LoadingDialog loading = new LoadingDialog(activity);
                this.mLoginDialog.showLoading(loading).show();
            }
            String cpId = params.optString("cpId");
            // Stored before the request, so the result stays "0" until onSuccess; a failed
            // verification therefore leaves third-party auto-login off.
            setLoginVerifyType(cpId);

            if (SYSDK.isDebug()) {
                Log.i("SYSDK", "loginVerify params = " + params);
                Log.i("SYSDK", "loginSdk loginVerify cpId = " + cpId);
            }
            SYSDK.loginVerity(params, new LoginVerityListener() {
                @Override
                public void onFailure(String code, final String error) {
                    super.onFailure(code, error);

                    // The alert is built on the stored Activity, so init must have run.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("温馨提示");
                    builder.setMessage(error);
                    //点击屏幕和按返回键对话框不消失
                    builder.setCancelable(false);
                    //设置按钮文字及点击事件
                    builder.setNeutralButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming ends the app: exit finishes the Activity and
                                    // kills the process.
                                    exit(activity);
                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }

                @Override
                public void onSuccess(final UserBean user) {
                    super.onSuccess(user);

                    // Set before any listener runs, so canAutoLoginThird is already true inside
                    // them.
                    setLoginVerifyResult(true);

                    // Third-party listeners are notified only when mLoginListener is set. The user
                    // is tagged with the cpId as its login type before any listener sees it.
                    if (mLoginListener != null) {
                        user.setLoginType(cpId);
                        mLoginListener.onSuccess(user);

                        if (myThirdLoginListener != null) {
                            Iterator<ThirdLoginListener> iterator = myThirdLoginListener.iterator();
                            while (iterator.hasNext()) {
                                ThirdLoginListener item = iterator.next();
                                item.onSuccess(user);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户验证成功第三方登录事件（用来监听）
     */
    public void setThirdLoginListener(ThirdLoginListener listener) {
        // Created on first use. Null and duplicate listeners are ignored, and listeners are called
        // in the order they were added.
        if (myThirdLoginListener == null) {
            myThirdLoginListener = new ArrayList(1);
        }
        if (!myThirdLoginListener.contains(listener) && listener != null) {
            myThirdLoginListener.add(listener);
        }
    }

    /**
     * Same rule as setThirdLoginListener: no null, no duplicates, and calls go out in registration
     * order.
     */
    public void setActivityCallback(IActivityCallback callback) {
        if (!this.iActivityCallback.contains(callback) && callback != null) {
            this.iActivityCallback.add(callback);
        }
    }

    /**
     * The Application-level hooks forward straight to the User plugin; failures are printed, not
     * rethrown.
     */
    public void onAppCreate(Application application) {
        try {
            User.getInstance().onAppCreate(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onAppAttachBaseContext(Application application, Context context) {
        try {
            User.getInstance().onAppAttachBaseContext(application, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onAppConfigurationChanged(Application application, Configuration configuration) {
        try {
            User.getInstance().onAppConfigurationChanged(application, configuration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posting to the main looper means the runnable runs on a later loop turn, even when the
     * caller is already on the main thread.
     */
    public void runOnMainThread(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        } else if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * Returns the Activity from init, or null before init.
     */
    public Activity getContext() {
        return this.activity;
    }

    /**
     * This method and each lifecycle method below pass the call to every registered
     * IActivityCallback in registration order. A callback that throws stops the rest and
     * propagates to the caller.
     */
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {

        if (iActivityCallback != null) {
            Iterator<IActivityCallback> iterator = iActivityCallback.iterator();
            while (iterator.hasNext()) {
                IActivityCallback item = iterator.next();
                item.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 在此方法中完成你自己的调用，退出时调用
     */
    public void onBackPressed() {
        if (this.iActivityCallback != null) {
            Iterator<IActivityCallback> iterator = iActivityCallback.iterator();
            while (iterator.hasNext()) {
                IActivityCallback item = iterator.next();
                item.onBackPressed();
            }
        }

    }

    /**
     * The no-argument and Bundle overloads of onCreate call different methods on each callback.
     */
    public void onCreate() {
        if (this.iActivityCallback != null) {
            Iterator<IActivityCallback> iterator = iActivityCallback.iterator();
            while (iterator.hasNext()) {
                IActivityCallback item = iterator.next();
                item.onCreate();
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (this.iActivityCallback != null) {
            Iterator<IActivityCallback> iterator = iActivityCallback.iterator();
            while (iterator.hasNext()) {
                IActivityCallback item = iterator.next();
                item.onCreate(savedInstanceState);
            }
        }

    }

    public void onStart() {
        if (this.iActivityCallback != null) {
            Iterator<IActivityCallback> iterator = iActivityCallback.iterator();
            while (iterator.hasNext()) {
                IActivityCallback item = iterator.next();
                item.onStart();
            }
        }

    }

    public void onPause() {
        if (this.iActivityCallback != null) {
            Iterator<IActivityCallback> iterator = iActivityCallback.iterator();
            while (iterator.hasNext()) {
                IActivityCallback item = iterator.next();
                item.onPause();
            }
        }

    }

    public void onResume() {
        if (this.iActivityCallback != null) {
            Iterator<IActivityCallback> iterator = iActivityCallback.iterator();
            while (iterator.hasNext()) {
                IActivityCallback item = iterator.next();
                item.onResume();
            }
        }

    }

    public void onNewIntent(Intent intent) {
        if (this.iActivityCallback != null) {
            Iterator<IActivityCallback> iterator = iActivityCallback.iterator();
            while (iterator.hasNext()) {
                IActivityCallback item = iterator.next();
                item.onNewIntent(intent);
            }
        }

    }

    public void onStop() {
        if (this.iActivityCallback != null) {
            Iterator<IActivityCallback> iterator = iActivityCallback.iterator();
            while (iterator.hasNext()) {
                IActivityCallback item = iterator.next();
                item.onStop();
            }
        }

    }

    public void onDestroy() {
        if (this.iActivityCallback != null) {
            Iterator<IActivityCallback> iterator = iActivityCallback.iterator();
            while (iterator.hasNext()) {
                IActivityCallback item = iterator.next();
                item.onDestroy();
            }
        }

    }

    public void onRestart() {
        if (this.iActivityCallback != null) {
            Iterator<IActivityCallback> iterator = iActivityCallback.iterator();
            while (iterator.hasNext()) {
                IActivityCallback item = iterator.next();
                item.onRestart();
            }
        }

    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (this.iActivityCallback != null) {
            Iterator<IActivityCallback> iterator = iActivityCallback.iterator();
            while (iterator.hasNext()) {
                IActivityCallback item = iterator.next();
                item.onConfigurationChanged(newConfig);
            }
        }

    }

    /**
     * Passes the outState Bundle itself, so every callback writes into the same Bundle the
     * Activity saves.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (this.iActivityCallback != null) {
            Iterator<IActivityCallback> iterator = iActivityCallback.iterator();
            while (iterator.hasNext()) {
                IActivityCallback item = iterator.next();
                item.onSaveInstanceState(outState);
            }
        }

    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (this.iActivityCallback != null) {
            Iterator<IActivityCallback> iterator = iActivityCallback.iterator();
            while (iterator.hasNext()) {
                IActivityCallback item = iterator.next();
                item.onRestoreInstanceState(savedInstanceState);
            }
        }

    }

    public void onDetachedFromWindow() {
        if (this.iActivityCallback != null) {
            Iterator<IActivityCallback> iterator = iActivityCallback.iterator();
            while (iterator.hasNext()) {
                IActivityCallback item = iterator.next();
                item.onDetachedFromWindow();
            }
        }

    }

    /**
     * Every callback receives the same arrays and requestCode, whether or not it made the request.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (this.iActivityCallback != null) {
            Iterator<IActivityCallback> iterator = iActivityCallback.iterator();
            while (iterator.hasNext()) {
                IActivityCallback item = iterator.next();
                item.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (this.iActivityCallback != null) {
            Iterator<IActivityCallback> iterator = iActivityCallback.iterator();
            while (iterator.hasNext()) {
                IActivityCallback item = iterator.next();
                item.onWindowFocusChanged(hasFocus);
            }
        }

    }

    /**
     * 关闭游戏
     */
    public void exit(Activity activity) {
        // Finishes the given Activity, then kills the current process at once, so teardown work
        // queued after finish() may never run.
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Finds the running process whose pid matches this one and returns its name. It returns null
     * when the system gives no list, no entry matches or the name is null.
     */
    @SuppressLint("NewApi")
    private String getProcessName(Context cxt) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == android.os.Process.myPid()) {
                if (procInfo.processName != null) {
                    return procInfo.processName;
                }
            }
        }
        return null;
    }
}
