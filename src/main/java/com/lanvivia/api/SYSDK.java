/*
 * Static entry point a game calls to set up the SDK, hold back device-ID collection until privacy
 * consent, report device, registration, login and role data to tracking endpoints, and run login,
 * payment, anti-addiction and account dialogs. All state lives in static fields that initialize
 * fills in: context, appKey, listeners, and flags such as statSent, oneKeyInitOk and
 * shanYanPhoneReady that later calls read. Most public entry points return early unless context,
 * appKey and the singleton instance exist, so initialize must run first. Online time is kept in a
 * local SQLite table, keyed by account and day or by device id, and fcmAction turns it into
 * minutes for an anti-addiction check. That check calls the server only when the local limits do
 * not already settle it.
 */
package com.lanvivia.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.huxq17.floatball.libarary.CustomerFloatBallManager;
import com.huxq17.floatball.libarary.FloatBallManager;
import com.lanvivia.Consts;
import com.lanvivia.SyPayparam;
import com.lanvivia.AppConfig;
import com.lanvivia.bean.UserBean;
import com.lanvivia.util2.AuthThemeFactory;
import com.lanvivia.util2.LocalDbHelper;
import com.lanvivia.util2.AccountStore;
import com.lanvivia.util2.StringUtils;
import com.lanvivia.util2.Utils;
import com.lanvivia.dialog.CustomerDialog;
import com.lanvivia.dialog.LoginDialog2;
import com.seltezo.permission.api.SYAUTH;
import com.lanvivia.dialog.UserCenterDialog;
import com.lanvivia.dialog.RealnameDialog;
import com.lanvivia.dialog.PayDialog;
import com.lanvivia.dialog.FloatUserDialog;
import com.lanvivia.http.HttpListener;
import com.lanvivia.http.HttpClient;
import com.lanvivia.listener.AutoLoginListener;
import com.lanvivia.listener.ExtraListener;
import com.lanvivia.listener.FCMListener;
import com.lanvivia.listener.GetCodeListener;
import com.lanvivia.listener.IDCardListener;
import com.lanvivia.listener.InitSdkListener;
import com.lanvivia.listener.LoginListener;
import com.lanvivia.listener.LoginVerityListener;
import com.lanvivia.listener.OaidListener;
import com.lanvivia.listener.PayListener;
import com.lanvivia.listener.PrivacyListener;
import com.lanvivia.listener.SaveListener;
import com.lanvivia.login.IUser;
import com.lanvivia.login.LoginSdk;
import com.lanvivia.login.plugin.User;
import com.lanvivia.service.TimerService;
import com.lanvivia.task.FcmTask;
import com.lanvivia.task.InitRequestTask;
import com.lanvivia.task.LoginTask2;
import com.lanvivia.task.PrivacyTask;
import com.lanvivia.task.ShanYanLoginTask;
import com.lanvivia.task.server.ServerManager;
import com.lanvivia.task.server.ServerTask;
import com.lanvivia.util.SYMiitHelper;
import com.dravirel.dialog.SyUserDialog;
import com.dravirel.sdk.listener.AnalyticsListener;
import com.dravirel.sdk.plugin.Analytics;
import com.dravirel.update.DownloadUtils;
import com.suyousdk.SySdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * SY SDK 主类
 */

public class SYSDK {
    /**
     * Singleton created by the first full initialize call; login, pay, FCM and privacy entry
     * points use its non-null value as their "initialized" gate.
     */
    private static SYSDK instance;
    private static String appKey;
    private static String trackKey;
    private static String shanYanAppId;
    private static String shanYanAppKey;
    /**
     * Set only from the one-key init callback in startShanYan, and forced false in doLogin for
     * accounts flagged ShanYanLogin; doLogin opens the one-key auth page only when this and
     * shanYanPhoneReady are both true.
     */
    private static boolean oneKeyInitOk = false;
    /**
     * Result of the phone-number prefetch in startShanYan; getShanYanStatus exposes it, and
     * doLogin needs it together with oneKeyInitOk.
     */
    private static boolean shanYanPhoneReady = false;
    private static boolean autoInit = false;
    /**
     * Set true by the first full initialize call; getScreen returns it.
     */
    private static boolean initialized = false;
    /**
     * Only replaced when initialize receives a non-null listener, so a later call without one
     * keeps the earlier listener for statSDK.
     */
    private static HttpListener httpListener;
    /**
     * Last listener handed to doLogin(listener) or checkLoginReady; doLogin() and closeShanYan
     * reuse it.
     */
    private static LoginListener loginListener;
    /**
     * Passed to the realname and bind-phone dialogs; nothing in this class assigns it, so those
     * dialogs receive whatever value it holds.
     */
    private static IDCardListener idCardListener;

    /**
     * Tracks whether bindSYService has bound the timer service, so bind and unbind each act at
     * most once per state change.
     */
    private static boolean serviceBound = false;
    /**
     * Created in statSDK together with timerConnection; bindSYService uses both, so statSDK must
     * have run before a bind.
     */
    private static Intent timerIntent;
    private static com.lanvivia.service.TimerServiceConnection timerConnection;

    /**
     * Drives the online-time branches: a negative value selects the device-keyed table for
     * unverified users, 0 to 17 selects the per-account daily table, and 18 or more records
     * nothing. The default 0 falls into the under-18 branch.
     */
    private static int age;
    /**
     * Opened lazily by whichever of selectSqlite or insertSqlite runs first, and shared by both
     * afterwards.
     */
    private static SQLiteDatabase database;
    private static final String ONLINE_TABLE = "sy_online";
    private static final String ONLINE_NOT_REALNAME_TABLE = "sy_online_notrealname";
    private static final int DB_VERSION = 1;
    private static LocalDbHelper dbHelper;
    private static final String USER_DATA_INFO_KEY = "SYUSERDATAINFO";
    /**
     * 1 lets every FCM check pass without a server call. 0 compares minutes with fcmOnlineLimit
     * and also allows the timer service to be bound. Any other value goes straight to the server.
     */
    private static int fcmMode = 0;
    /**
     * Minutes below which an FCM check passes at once; 0 or less turns this shortcut off.
     */
    private static int realnameLoginLimit = 0;
    private static int fcmOnlineLimit = 0;
    /**
     * 0 until statSDK runs. statSDK sets it to 1 before its request goes out, and nothing here
     * resets it, so the device and init report is sent once per process.
     */
    private static int statSent = 0;
    private static String realNameDesc = "";
    private static int onlineTime = 0;
    /**
     * Guards alertFCM so only one blocking anti-addiction dialog appears until setAlertFCM(false)
     * clears it.
     */
    private static boolean fcmAlerted = false;
    private static Context context;
    private static AccountStore shareInfo;
    private static SharedPreferences sharedPrefs;
    private static String userId;
    private static String userToken;
    /**
     * Account per login type, filled by setLoginedAccount; values are read back with a String
     * cast.
     */
    private static Map<String, Object> loginedAccounts = new HashMap<>();
    public static UserBean loginUser;
    /**
     * Set by doLogin() while a wrapped login is running, so repeated taps do not open a second
     * login flow.
     */
    private static boolean loginInProgress = false;
    private static String serverId = "0";
    private static String roleId = "0";
    private static String vip = "0";
    private static boolean regReport = true;
    /**
     * Set by every initialize call and never cleared in this class, so statGetDeviceIds always
     * goes through the privacyState gate.
     */
    private static boolean needAcceptPrivacy = false;
    /**
     * In statGetDeviceIds, any value other than 2 is turned into 1 and the device-ID work is
     * deferred. A value of 2, set from outside, lets one run through and is reset to 1.
     */
    public static int privacyState = 0;
    public static boolean privacyAccepted = false;
    /**
     * Makes showPrivacyDialog run at most once per process once its checks pass.
     */
    private static boolean privacyDialogShown = false;
    /**
     * True only while showPrivacyDialogWithInit calls initialize, so that call does not start
     * device-ID collection before the dialog appears.
     */
    private static boolean miitInitializing = false;
    private static boolean debugFlag = false;
    private static String loginType = "";

    /**
     * One of the MainLayoutStyle codes; isOnlyPhone, isOnlyThirdLogin and gotoBindPhone read it.
     */
    private static int mainLayoutStyle = MainLayoutStyle.DEFAULT;

    public static final String TAG = "SYSDK";

    /**
     * Integer codes for the login screen layout; callers pass them to setMainLayoutStyle and the
     * is-only checks compare against them.
     */
    public class MainLayoutStyle {
        public static final int DEFAULT = 0; //游客登录和手机号登录
        public static final int ONLY_PHONE = 1; // 游客不显示, 只有手机号登录
        public static final int ONLY_THIRD_LOGIN = 2; // 游客不显示, 只有第三方登录
    }

    /**
     * Each public overload resets AppConfig.baseUrl to the default before delegating with autoInit
     * false. Overloads without one-key ids pass nulls, so startShanYan is skipped and login always
     * uses the dialog.
     */
    public static SYSDK initialize(final Context context, String appKey, String trackKey, String shanYanAppId, String shanYanAppKey) {
        AppConfig.baseUrl = AppConfig.defaultBaseUrl;
        return initialize(context, appKey, trackKey, shanYanAppId, shanYanAppKey, null, false);
    }

    public static SYSDK initialize(final Context context, String appKey, String trackKey) {
        AppConfig.baseUrl = AppConfig.defaultBaseUrl;
        return initialize(context, appKey, trackKey, null, null, null, false);
    }

    public static SYSDK initialize(final Context context, String appKey, String trackKey, HttpListener httpListener) {
        AppConfig.baseUrl = AppConfig.defaultBaseUrl;
        return initialize(context, appKey, trackKey, null, null, httpListener, false);
    }

    public static SYSDK initialize(final Context context, String appKey, String trackKey, String shanYanAppId, String shanYanAppKey, HttpListener httpListener) {
        AppConfig.baseUrl = AppConfig.defaultBaseUrl;
        return initialize(context, appKey, trackKey, shanYanAppId, shanYanAppKey, httpListener, false);
    }

    /**
     * sdk初始化
     *
     * @param context       context
     * @param appKey        cpid
     * @param shanYanAppId  闪验的AppId(App ID请从闪验开发者平台获取)
     * @param shanYanAppKey 闪验的AppKey(App Key请从闪验开发者平台获取)
     * @param httpListener  服务请求回调
     * @return SYSDK 单例
     */
    protected static SYSDK initialize(final Context context, String appKey, String trackKey, String shanYanAppId, String shanYanAppKey, HttpListener httpListener, boolean isAutoInit) {
        // Marks consent as required on every call, so statGetDeviceIds below defers the device-ID
        // work unless privacyState is already 2.
        setNeedAcceptPrivacy();

        if (httpListener != null) {
            SYSDK.httpListener = httpListener;
        }
        // These fields are overwritten on every call, even when the singleton already exists, so a
        // repeat call with new keys replaces them but skips the one-time setup further down.
        SYSDK.appKey = appKey;
        SYSDK.trackKey = trackKey;
        SYSDK.shanYanAppId = shanYanAppId;
        SYSDK.shanYanAppKey = shanYanAppKey;
        SYSDK.autoInit = isAutoInit;
        SYSDK.context = context;

        // statGetDeviceIds 里面会判断是否运行统计
        if (!miitInitializing) {
            statGetDeviceIds();
        }

        // Second and later calls stop here, so one-key init and LoginSdk init happen only on the
        // first call.
        if (instance != null) {
            return instance;
        }

        initialized = true;
        // Both one-key flags start false, so doLogin shows the login dialog until the init and
        // prefetch callbacks report success.
        oneKeyInitOk = false;
        shanYanPhoneReady = false;
        instance = new SYSDK();

        // One-key login needs both the app id and the key; if either is null the one-key manager
        // is never initialized.
        if (shanYanAppId != null && shanYanAppKey != null) {
            startShanYan();
        }

        LoginSdk.getInstance().init(context);

        return instance;
    }

    /**
     * 初始化OAID
     */
    public static void SYInitMiit(final Context context) {
        // Failures of the OAID helper are logged and swallowed so that initialization carries on
        // without an OAID.
        try {
            SYMiitHelper.getInstance().initOaid(context);
        } catch (Exception e) {
            Log.i(TAG, "JLibrary error:" + e);
        }
    }

    public static void statGetDeviceIds() {
        // Example: with consent required and privacyState 0, the call sets it to 1 and returns.
        // After something sets privacyState to 2, the next call resets it to 1 and goes on to
        // fetch device ids.
        if (isNeedAcceptPrivacy()) {
            if (SYSDK.privacyState != 2) {
                SYSDK.privacyState = 1;
                Log.i(TAG, "statGetDeviceIds ignore, need accpet privacy first~~~");
                return;
            }
            SYSDK.privacyState = 1;
        }
        Log.i(TAG, "statGetDeviceIds start~~~");

        // Success and failure both lead to statSDK, so the init report is sent even when no OAID
        // is obtained. The statSent check keeps it from going out twice when another path has
        // already sent it.
        getOaid(new OaidListener() {
            @Override
            public void onSuccess(String oaidValue) {
                Log.i(TAG, "statGetDeviceIds oaid init end:" + oaidValue);
                if (statSent == 0) {
                    statSDK(httpListener);
                }
            }

            @Override
            public void onFail(String msg) {
                Log.i(TAG, "statGetDeviceIds error:" + msg);
                if (statSent == 0) {
                    statSDK(httpListener);
                }
            }
        });
    }

    /**
     * Installs a hook through which the OAID helper posts its request map to /user/oaid via
     * InitRequestTask and gets the reply back, then asks the helper for device ids. The OAID
     * arrives through oaidListener.onSuccess; an exception thrown while setting up becomes onFail.
     */
    public static void getOaid(final OaidListener oaidListener) {
        try {
            SYMiitHelper.getInstance().setHttpRequestListener(new SYMiitHelper.HttpRequestListener() {
                @Override
                public void onRequest(Map<String, String> map, final SYMiitHelper.OaidHttpListener listener) {
                    new InitRequestTask(context, AppConfig.baseUrl + "/user/oaid", map, new InitSdkListener() {
                        @Override
                        public void onSuccess(JSONObject data, String msg) {
                            // The helper's listener may be null; each callback forwards only when
                            // it is present.
                            if (listener != null) {
                                listener.onSuccess(data, msg);
                            }
                        }

                        @Override
                        public void onFailure(String state, String msg) {
                            if (listener != null) {
                                listener.onFailure(state, msg);
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (listener != null) {
                                listener.onFinish();
                            }
                        }
                    }).start();
                }
            });
            // Uses the application context so the helper does not hold on to an Activity.
            SYMiitHelper.getInstance().getDeviceIds(context.getApplicationContext(), new SYMiitHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(@NonNull String oaid) {
                    oaidListener.onSuccess(oaid);
                }
            });
        } catch (Exception e) {
            Log.i(TAG, "getOaid error:" + e);
            oaidListener.onFail(e.toString());
        }
    }

    protected static void startShanYan() {
        // One-key SDK debug logging follows AppConfig.debug.
        OneKeyLoginManager.getInstance().setDebug(AppConfig.debug);
        OneKeyLoginManager.getInstance()
                .init(context.getApplicationContext(), shanYanAppId, new InitListener() {
                    @Override
                    public void getInitStatus(int code, String result) {
                        Log.i(TAG, "int OneKeyLoginManager初始化步骤：\n\n日志:code=" + code + "result=" + result + "\n");
                        // Only code 1022 counts as a successful init here; it sets oneKeyInitOk
                        // and starts the phone-number prefetch, and any other code leaves one-key
                        // login off.
                        if (code == 1022) {
                            oneKeyInitOk = true;

                            // 预取号
                            OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                                @Override
                                public void getPhoneInfoStatus(int code, String result) {
                                    Log.i(TAG, "预取号步骤：\n\n日志:code=" + code + "result=" + result + "\n");

                                    // Prefetch code 1022 arms one-key login; any other code
                                    // disarms it.
                                    if (code == 1022) {
                                        shanYanPhoneReady = true;
                                    } else {
                                        shanYanPhoneReady = false;
                                        // A failed prefetch also triggers the init report if it
                                        // has not been sent yet.
                                        if (statSent == 0) {
                                            statSDK(httpListener);
                                        }
                                    }
                                }
                            });
                        } else {
                            oneKeyInitOk = false;
                        }
                    }
                });
    }

    /**
     * 上传用户操作设备信息
     *
     * @param httpListener
     */
    protected static void statSDK(final HttpListener httpListener) {

        // Intent and connection for the timer service are created here, so bindSYService only
        // works after statSDK has run at least once.
        timerIntent = new Intent(context, TimerService.class);

        timerConnection = new com.lanvivia.service.TimerServiceConnection();

        // Set before the request starts, so callers that arrive while it is in flight skip it; the
        // flag stays 1 even if the request fails.
        statSent = 1;

        // Posts an empty map to the tracking /sdk/init endpoint; on success a muid from the
        // response's data object is stored, but only if no Muid is stored yet.
        new InitRequestTask(context, AppConfig.trackUrl + "/sdk/init", new HashMap<String, String>(), new InitSdkListener() {
            @Override
            public void onSuccess(JSONObject data, String msg) {
                Log.i(TAG, "init track onSuccess+" + data);

                getShareInfo();

                // The first stored Muid wins; getDeviceId may already have stored an IMEI, OAID or
                // Android ID under the same key.
                String strMuid = AccountStore.getString("Muid", AccountStore.EMPTY_VALUE);
                if (strMuid.equals(AccountStore.EMPTY_VALUE)) {
                    JSONObject jsonData = data.optJSONObject("data");
                    if (jsonData != null && jsonData.has("muid")) {
                        String muid = jsonData.optString("muid");
                        Log.i(TAG, "statSDK onSuccess muid" + muid);
                        setShareInfo("Muid", muid);
                    }
                }
            }

            @Override
            public void onFailure(String state, String msg) {
            }

            @Override
            public void onFinish() {
            }
        }).start();

        try {
            // If an Rdid is already stored, initUser runs at once with it. Otherwise the Analytics
            // plugin is asked for one, with 5000L as the final argument.
            getShareInfo();
            String rd = AccountStore.getString("Rdid", AccountStore.EMPTY_VALUE);
            if (rd.equals(AccountStore.EMPTY_VALUE)) {
                Log.i(TAG, "init rdid ready for get...");

                Analytics.getInstance().getExtraData("mobdna", new AnalyticsListener() {
                    @Override
                    public void success(final boolean pluginIsLoaded, final String rdid) {
                        Log.i(TAG, "Analytics getExtraData hasPlugin=" + pluginIsLoaded + "; rdid =" + rdid);

                        // initUser runs with whatever rdid arrives, whether or not the plugin is
                        // loaded. The rdid is reported to /sdk/rta and stored only when the plugin
                        // is loaded and that request succeeds, so otherwise the next statSDK asks
                        // again.
                        initUser(rdid);
                        if (pluginIsLoaded) {
                            new InitRequestTask(context, AppConfig.trackUrl + "/sdk/rta", new HashMap<String, String>() {{
                                put("rdId", rdid);
                            }}, new InitSdkListener() {
                                @Override
                                public void onSuccess(JSONObject data, String msg) {
                                    Log.i(TAG, "init rdid onSuccess+" + data);
                                    SYSDK.setShareInfo("Rdid", rdid);
                                }

                                @Override
                                public void onFailure(String state, String msg) {
                                }

                                @Override
                                public void onFinish() {
                                }
                            }).start();
                        }
                    }

                    // When the Analytics call fails, initUser is not called on this path.
                    @Override
                    public void fail(boolean pluginIsLoaded, String msg) {

                    }
                }, 5000L);
            } else {
                initUser(rd);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Posts the rdId to /user/init. A response with a non-empty cdnUrl is passed, together with
     * cdnBuild and cdnMsg, to DownloadUtils.checkUpdate, which requires the stored context to be
     * an Activity for the cast.
     */
    private static void initUser(final String rdid) {
        Log.i(TAG, "initSdkOther~~ rdid=" + rdid);
        new InitRequestTask(context, AppConfig.baseUrl + "/user/init", new HashMap<String, String>() {{
            put("rdId", rdid);
        }}, new InitSdkListener() {
            @Override
            public void onSuccess(JSONObject data, String msg) {
                Log.i(TAG, "init user onSuccess+" + data);

                String cdnUrl = data.optString("cdnUrl");
                // optString returns an empty string for a missing key, so the empty check also
                // covers a response without cdnUrl.
                if (cdnUrl == null || cdnUrl.equals("")) {
                    return;
                }

                String cdnVer = data.optString("cdnBuild");
                String cdnMsg = data.optString("cdnMsg");

                DownloadUtils.getInstance().checkUpdate((Activity) context, cdnUrl, cdnVer, cdnMsg);
            }

            @Override
            public void onFailure(String state, String msg) {
            }

            @Override
            public void onFinish() {
            }
        }).start();
    }

    /**
     * 注册数据上传
     */
    public static void regTrack(String userId) {
        // Limits reports per user id. The first call for a new id stores it with count 1 and
        // posts. Later calls raise the count 1→2, 2→3 and 3→4, posting each time, and the call
        // that finds 4 returns. That gives four reports per id, and a different id starts over.
        AccountStore.getInstance(context);
        String regUser = AccountStore.getValue(AccountStore.StoreKey.REG_USER, AccountStore.EMPTY_VALUE);

        if (regUser != null && regUser.equals(userId)) {
            AccountStore.getInstance(context);
            int count = AccountStore.getInt(AccountStore.StoreKey.REG_COUNT);
            if (count > 3) {
                return;
            }
            AccountStore.getInstance(context).put(AccountStore.StoreKey.REG_COUNT, count + 1).commit();
        } else {
            // A new user id replaces the stored one and resets the count to 1.
            AccountStore.getInstance(context).put(AccountStore.StoreKey.REG_USER, userId);
            AccountStore.getInstance(context).put(AccountStore.StoreKey.REG_COUNT, 1).commit();
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);

        // Fire-and-forget post with no listener; the caller never learns whether it arrived.
        HttpClient.post(AppConfig.trackUrl + "/sdk/reg", params, null);
    }

    /**
     * 登陆数据上传
     */
    public static void loginTrack(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);

        HttpClient.post(AppConfig.trackUrl + "/sdk/login", params, null);
    }

    /**
     * 角色数据上传
     */
    public static void roleDataUpload(SyPayparam payparam) {
        Map<String, String> params = new HashMap<>();
        // Role fields are copied from the pay parameter as they are; only a null VIP level is
        // replaced with "0".
        params.put("userId", payparam.getAccname());
        params.put("roleId", payparam.getRoleId());
        params.put("roleName", payparam.getRoleName());
        params.put("serverId", payparam.getServerId());
        params.put("serverName", payparam.getServerName());
        params.put("roleLevel", payparam.getLevel());
        params.put("roleVip", payparam.getVip() == null ? "0" : payparam.getVip());
        params.put("regTime", payparam.getRegTime());

        HttpClient.post(AppConfig.trackUrl + "/sdk/roleData", params, null);
    }

    /**
     * Returns the first non-empty id in this order: stored Muid, IMEI, OAID from the helper,
     * Android ID, else "". Whichever id is found is stored as Muid, so later calls keep returning
     * it even if a higher-priority id becomes available.
     */
    public static String getDeviceId() {
        Log.i(TAG, "~~~getDeviceId");

        if (context == null) {
            return "";
        }

        getShareInfo();
        String strMuid = AccountStore.getString("Muid", AccountStore.EMPTY_VALUE);
        if (!strMuid.equals(AccountStore.EMPTY_VALUE)) {
            return strMuid;
        }

        String IMEI = Utils.getImei(context);
        if (!IMEI.equals("")) {
            setShareInfo("Muid", IMEI);
            Log.i(TAG, "muid :" + IMEI);
            return IMEI;
        }

        String OAID = SYMiitHelper.getInstance().getOaidReal();
        if (OAID != null && !OAID.equals(""))
        {
            setShareInfo("Muid", OAID);
            return OAID;
        }

        String ANDROID = Utils.getAndroidId(context);
        if (!ANDROID.equals("")) {
            setShareInfo("Muid", ANDROID);
            Log.i(TAG, "androidId :" + ANDROID);
            return ANDROID;
        }

        return "";
    }

    /**
     * 获取userId
     *
     * @return userId
     */
    public static String getUserId() {

        // Before initialize has set appKey, the getters below return neutral values: "" for
        // strings, -1 for age, 0 for online time.
        if (appKey == null) {
            return "";
        }

        return userId;
    }

    /**
     * 设置userId
     */
    public static void setUserId(String Uid) {
        userId = Uid;
    }

    /**
     * 获取age
     *
     * @return age
     */
    public static int getAge() {

        if (appKey == null) {
            return -1;
        }

        return age;
    }

    /**
     * 设置age
     */
    public static void setAge(int ageValue) {
        age = ageValue;
    }

    /**
     * 获取online
     *
     * @return online
     */
    public static int getOnlineTime() {

        if (appKey == null) {
            return 0;
        }

        return onlineTime;
    }

    /**
     * 设置online
     */
    public static void setOnlineTime(int onlineTimeValue) {
        onlineTime = onlineTimeValue;
    }

    /**
     * 获取realname_desc
     *
     * @return realname_desc
     */
    public static String getRealNameDesc() {

        if (appKey == null) {
            return "";
        }

        return realNameDesc;
    }

    /**
     * 设置realname_desc
     */
    public static void setRealNameDesc(String realNameDescValue) {
        realNameDesc = realNameDescValue;
    }

    /**
     * 获取IMEI
     *
     * @return IMEI
     */
    public static String getIMEI() {
        if (context == null) {
            return "";
        }

        String IMEI = Utils.getImei(context);
        if (!IMEI.equals("")) {
            return IMEI;
        }

        return "";
    }

    /**
     * 获取ANDROID
     *
     * @return ANDROID
     */
    public static String getANDROID() {
        if (context == null) {
            return "";
        }

        return Utils.getAndroidId(context);
    }

    /**
     * 获取OAID
     *
     * @return OAID
     */
    public static String getOAID() {
        if (context == null) {
            return "";
        }

        // The helper's OAID may be null, for example before its lookup finishes; callers always
        // get a string.
        String oaid = SYMiitHelper.getInstance().getOaid();
        if (oaid == null) {
            oaid = "";
        }

        return oaid;
    }

    /**
     * 获取MAC
     *
     * @return MAC
     */
    public static String getMAC() {
        if (context == null) {
            return "";
        }

        return Utils.getMacAddress(context);
    }

    /**
     * 获取PackageName
     *
     * @return PackageName
     */
    public static String getPackageName() {
        if (context == null) {
            return "";
        }

        return Utils.getPackageName(context);
    }

    /**
     * 获取当前应用versionName
     *
     * @return versionName
     */
    public static String getVersionName() {
        if (context == null) {
            return "";
        }

        return Utils.getVersionName(context);
    }

    /**
     * 获取当前应用versionCode
     *
     * @return versionCode
     */
    public static int getVersionCode() {
        if (context == null) {
            return 0;
        }

        return Utils.getVersionCode(context);
    }

    /**
     * 获取context
     *
     * @return Context
     */
    public static Context getContext() {
        if (context == null) {
            return null;
        }

        return context;
    }

    /**
     * 获取预取号状态
     *
     * @return boolean
     */
    public static boolean getShanYanStatus() {
        // Reflects only the phone-number prefetch; doLogin also needs oneKeyInitOk before it opens
        // the one-key page.
        return shanYanPhoneReady;
    }

    /**
     * 获取 appKey
     *
     * @return String
     */
    public static String getAppKey() {
        if (appKey == null) {
            return "";
        }

        return appKey;
    }

    /**
     * 获取 trackKey
     *
     * @return String
     */
    public static String getTrackKey() {
        if (trackKey == null) {
            return "";
        }

        return trackKey;
    }

    /**
     * True once the first full initialize call has completed its one-time setup.
     */
    public static boolean getScreen() {
        return initialized;
    }

    /**
     * 获取 shareInfo
     *
     * @return AccountStore
     */
    public static AccountStore getShareInfo() {
        // Many methods call this before reading the static AccountStore getters so that the store
        // is obtained for the current context first.
        shareInfo = AccountStore.getInstance(context);
        return shareInfo;
    }

    /**
     * 设置 shareInfo
     */
    public static void setShareInfo(String key, String value) {

        // Writes to the default SharedPreferences and commits synchronously, so the value is on
        // disk when the method returns.
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 登陆
     */
    public static void doLogin() {
        // Reuses the listener stored by an earlier doLogin(listener) or checkLoginReady; with none
        // stored, or while a login runs, the call does nothing.
        if (loginListener == null || loginInProgress) {
            return;
        }

        loginInProgress = true;
        // The login ends on success, failure or cancel; each one lets the next doLogin() through.
        final LoginListener gameListener = loginListener;
        doLogin(new LoginListener() {
            @Override
            public void onSuccess(UserBean user) {
                loginInProgress = false;
                gameListener.onSuccess(user);
            }

            @Override
            public void onFailure() {
                loginInProgress = false;
                gameListener.onFailure();
            }

            @Override
            public void onCancel() {
                loginInProgress = false;
                gameListener.onCancel();
            }

            // Register and realname completion do not end the login, so they leave loginInProgress
            // set.
            @Override
            public void onRegisterFinish() {
                gameListener.onRegisterFinish();
            }

            @Override
            public void onRealNameFinish() {
                gameListener.onRealNameFinish();
            }
        });
    }

    /**
     * 登陆
     *
     * @param loginListener 用户登陆信息监听器
     */
    public static void doLogin(final LoginListener loginListener) {

        if (context == null) {
            return;
        }

        // LoginSdk and ServerManager are set up before any check, so they are ready even when the
        // call stops at a later gate.
        LoginSdk.getInstance().init(context);

        ServerManager.getInstance().init(context);

        // Stored before the gates so that doLogin() and closeShanYan can reuse it even when this
        // call returns early.
        SYSDK.loginListener = loginListener;

        // A pending update takes over the call and login does not start; context must be an
        // Activity for these casts.
        if (DownloadUtils.getInstance().checkUpdate((Activity) context)) {
            return;
        }

        SyUserDialog userDialog = SyUserDialog.getUserDialog((Activity)context);
        if (!userDialog.isLoginAccept((Activity)context)) {
            Log.i(TAG, "Please Accept Privacy First!");

            return;
        }

        if (StringUtils.isEmpty(appKey)) {
            return;
        }

        if (instance == null) {
            return;
        }

        // Retries the init report if the privacy gate or OAID flow has not sent it yet.
        if (statSent == 0) {
            Log.i(TAG, "resend init");
            statSDK(httpListener);
        }

        getShareInfo();
        String strUserName = AccountStore.getUserName();
        getShareInfo();
        String strPassword = AccountStore.getPassword(AccountStore.EMPTY_VALUE);
        getShareInfo();
        String strShanYanLogin = AccountStore.getString("ShanYanLogin", AccountStore.EMPTY_VALUE);
        // An account that has a stored username and password and the ShanYanLogin flag "1" forces
        // oneKeyInitOk false, so the check below fails and the regular dialog opens instead of the
        // one-key page. shanYanPhoneReady is left true.
        if (!strUserName.equals(AccountStore.EMPTY_VALUE) && !strPassword.equals(AccountStore.EMPTY_VALUE) && strShanYanLogin.equals("1")) {
            oneKeyInitOk = false;
            shanYanPhoneReady = true;
        }

        // Example: init and prefetch both returned 1022 and no flagged account is stored, so the
        // one-key page opens; any other mix shows LoginDialog2.
        if (oneKeyInitOk && shanYanPhoneReady) {
            shanYanOpenLoginAuth(loginListener);
        } else {
            Log.i(TAG, "doLogin succ");
            new LoginDialog2(context, loginListener).showDialog();
        }
    }

    /**
     * 关闭闪验拉起的授权页
     */
    public static void closeShanYan() {
        // Closes the one-key auth page and falls back to the login dialog with the last stored
        // listener; without one, a short error toast is shown.
        if (loginListener != null) {
            OneKeyLoginManager.getInstance().finishAuthActivity();
            new LoginDialog2(context, loginListener).showDialog();
        } else {
            Toast.makeText(context, "系统异常", Toast.LENGTH_SHORT).show();
        }
    }

    protected static void shanYanOpenLoginAuth(final LoginListener loginListener) {

        if (context == null) {
            return;
        }

        if (StringUtils.isEmpty(appKey)) {
            return;
        }

        if (instance == null) {
            return;
        }

        // Applies the auth page theme from AuthThemeFactory before opening the page.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(AuthThemeFactory.create(context.getApplicationContext()));
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                Log.i(TAG, "拉起授权页步骤1：\n日志:code=" + code + "result=" + result + "\n");

                // Any open status other than 1000 closes the auth page and shows the regular login
                // dialog instead.
                if (code != 1000) {
                    OneKeyLoginManager.getInstance().finishAuthActivity();

                    Log.i(TAG, "doLogin succ");

                    new LoginDialog2(context, loginListener).showDialog();
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                Log.i(TAG, "点击一键登录步骤1：\n" + "日志:code=" + code + "result=" + result + "\n");
                // On code 1000 the result string is posted to /user/shanyan as vdata, along with
                // the one-key app id and key, and ShanYanLoginTask reports the outcome to
                // loginListener.
                if (code == 1000) {
                    Map<String, String> params = new HashMap<>();
                    params.put("vdata", result);
                    params.put("vshanyanappid", shanYanAppId);
                    params.put("vshanyanappkey", shanYanAppKey);

                    String url = AppConfig.baseUrl + "/user/shanyan";

                    new ShanYanLoginTask(context, url, params, loginListener).start();
                } else {
                    // Any other click result shows a centered toast, closes the page and falls
                    // back to the login dialog.
                    Toast toast = Toast.makeText(context, "一键登录失败,更换其它登录方式", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                    OneKeyLoginManager.getInstance().finishAuthActivity();

                    Log.i(TAG, "doLogin succ");

                    new LoginDialog2(context, loginListener).showDialog();
                }
            }
        });
    }

    /**
     * 支付接口
     */
    public static void pay(SyPayparam payparam, PayListener payListener) {
        // When any gate fails the call returns silently and payListener receives no callback.
        if (context == null) {
            return;
        }

        if (StringUtils.isEmpty(appKey)) {
            return;
        }

        if (instance == null) {
            return;
        }

        new PayDialog(context, payparam, payListener).showDialog();
    }

    /**
     * Same decision chain as fcmRequest but with the caller's listener. Integer.parseInt throws on
     * a non-numeric min.
     */
    private static void requestFcm(String min, FCMListener fcmListener) {

        if (context == null) {
            return;
        }

        if (StringUtils.isEmpty(appKey)) {
            return;
        }

        if (instance == null) {
            return;
        }

        // Example: limit 60 and min "30" give "success1,60,30" without a request; min "90" falls
        // through to the mode check.
        if (realnameLoginLimit > 0) {
            if (Integer.parseInt(min) < realnameLoginLimit) {
                fcmListener.onSuccess("success1," + realnameLoginLimit + "," + min);
                return;
            }
        }

        // Example: with fcmMode 0, fcmOnlineLimit 120 and min "90", the result is
        // "success3,90,120". With mode 1 it is "success2". Any other mode skips both shortcuts and
        // asks the server.
        if (fcmMode == 1) {
            fcmListener.onSuccess("success2");
            return;
        } else if (fcmMode == 0) {

            int minutes = Integer.parseInt(min);
            if (minutes < fcmOnlineLimit) {
                fcmListener.onSuccess("success3," + min + "," + fcmOnlineLimit);
                return;
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("min", min);
        Log.i(TAG, "min:" + min);
        String url = AppConfig.baseUrl + "/user/fcm";

        new FcmTask(context, url, params, fcmListener).start();
    }

    /**
     * 防沉迷全局变量
     */

    public static void setFCM(int fcmModeValue) {
        fcmMode = fcmModeValue;
    }

    public static void setRealnameLoginLimit(int limitMinute) {
        realnameLoginLimit = limitMinute;
    }

    public static void setFCMOnlineLimit(int onlineMinute) {
        fcmOnlineLimit = onlineMinute;
    }

    /**
     * 防沉迷弹框对象保存，防止多次进入
     *
     * @param fcmAlertValue
     */
    public static void setAlertFCM(boolean fcmAlertValue) {
        fcmAlerted = fcmAlertValue;
    }

    public static boolean getAlertFCM() {
        return fcmAlerted;
    }

    /**
     * 防沉迷请求
     **/
    public static void fcmAction() {
        // selectSqlite returns the stored online count for the current user; dividing by 60
        // truncates, so 150 becomes 2 and 59 becomes 0.
        int sql = selectSqlite(getUserId());
        int min = sql / 60;

        Log.i(TAG, "fcmAction:" + sql + ",min:" + min);
        String minStr = String.valueOf(min);
        fcmRequest(minStr);
    }

    public static void fcmRequest(String min) {
        // Successes and cancels are only logged. A server failure opens the blocking alertFCM
        // dialog with the server's message.
        FCMListener fcmListener = new FCMListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "FCMListener success" + result);
            }

            @Override
            public void onFailure(String state, String msg) {
                Log.i(TAG, "FCMListener onFailure" + state + "," + msg);
                SYSDK.alertFCM(msg);
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "FCMListener onCancel");
            }
        };

        if (context == null) {
            return;
        }

        if (StringUtils.isEmpty(appKey)) {
            return;
        }

        if (instance == null) {
            return;
        }

        // Same shortcuts as requestFcm: under the realname limit, mode 1, or under the online
        // limit in mode 0 passes locally, and only the remaining cases reach /user/fcm.
        if (realnameLoginLimit > 0) {
            if (Integer.parseInt(min) < realnameLoginLimit) {
                fcmListener.onSuccess("success1," + realnameLoginLimit + "," + min);
                return;
            }
        }

        if (fcmMode == 1) {
            fcmListener.onSuccess("success2");
            return;
        } else if (fcmMode == 0) {

            int minutes = Integer.parseInt(min);

            if (minutes < fcmOnlineLimit) {
                fcmListener.onSuccess("success3," + min + "," + fcmOnlineLimit);
                return;
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("min", min);
        Log.i(TAG, "min:" + min);
        String url = AppConfig.baseUrl + "/user/fcm";

        new FcmTask(context, url, params, fcmListener).start();
    }

    /**
     * 查询本地记录的在线时长
     ***/
    public static int selectSqlite(String account) {
        // The helper and writable database are created on first use and shared with insertSqlite.
        if (dbHelper == null) {
            dbHelper = new LocalDbHelper(context, ONLINE_TABLE, DB_VERSION);
            database = dbHelper.getWritableDatabase();
        }

        String dataTs = null, dataAccount = null;
        int dataOnline = 0;

        // Unverified users (negative age) are counted per device id across days, while account is
        // ignored; when several rows match, the loop keeps the last one returned.
        if (age < 0) {
            String tmpAccount = getDeviceId();
            if (tmpAccount == null) {
                tmpAccount = "syusernotrealname";
            }

            Cursor cursor = database.query(ONLINE_NOT_REALNAME_TABLE, new String[]{"ts", "account", "online"}, "account=?", new String[]{tmpAccount}, null, null, null);
            while (cursor.moveToNext()) {
                dataTs = cursor.getString(cursor.getColumnIndex("ts"));
                dataAccount = cursor.getString(cursor.getColumnIndex("account"));
                dataOnline = cursor.getInt(cursor.getColumnIndex("online"));
                Log.i(TAG, "selectSqlite moveToNext ts,account,online:" + tmpAccount + ":" + dataTs + ":" + dataAccount + ":" + dataOnline);
            }
            cursor.close();

            // No stored row means zero time.
            if (dataTs == null) {
                return 0;
            }

            Log.i(TAG, "selectSqlite ts,account,online:" + tmpAccount + ":" + dataTs + ":" + dataAccount + ":" + dataOnline);
            return dataOnline;
        } else if (age < 18) {
            String todaytime = Utils.getDayTimestamp();

            Cursor cursor = database.query(ONLINE_TABLE, new String[]{"ts", "account", "online"}, "account=? and ts=?", new String[]{account, todaytime}, null, null, null);
            while (cursor.moveToNext()) {
                dataTs = cursor.getString(cursor.getColumnIndex("ts"));
                dataAccount = cursor.getString(cursor.getColumnIndex("account"));
                dataOnline = cursor.getInt(cursor.getColumnIndex("online"));
            }
            cursor.close();

            Log.i(TAG, "selectSqlite ts,account,online:" + account + ":" + dataTs + ":" + dataAccount + ":" + dataOnline);

            if (dataTs == null) {
                return 0;
            }

            return dataOnline;
        }
        // Users aged 18 or over are not tracked and always read as 0.
        return 0;
    }

    /**
     * Adds time to the row that selectSqlite reads for the same age group; callers should keep the
     * time unit consistent with fcmAction's division by 60.
     */
    public static void insertSqlite(String account, int time) {

        if (dbHelper == null) {
            dbHelper = new LocalDbHelper(context, ONLINE_TABLE, DB_VERSION);
            database = dbHelper.getWritableDatabase();
        }

        String dataTs = null, dataAccount = null;
        int dataOnline = 0;

        // Today's day timestamp; it is parsed as an int below, so it must be numeric.
        String todaytime = Utils.getDayTimestamp();
        if (age < 0) {
            String tmpAccount = getDeviceId();

            if (tmpAccount == null) {
                tmpAccount = "syusernotrealname";
            }

            Cursor cursor = database.query(ONLINE_NOT_REALNAME_TABLE, new String[]{"ts", "account", "online"}, "account=?", new String[]{tmpAccount}, null, null, null);
            while (cursor.moveToNext()) {
                dataTs = cursor.getString(cursor.getColumnIndex("ts"));
                dataAccount = cursor.getString(cursor.getColumnIndex("account"));
                dataOnline = cursor.getInt(cursor.getColumnIndex("online"));
            }
            cursor.close();

            Log.i(TAG, "insertSqlite ts,account,online:" + tmpAccount + ":" + dataTs + ":" + dataAccount + ":" + dataOnline);
            // First record for this device: insert a row stamped today.
            if (dataTs == null) {
                ContentValues values = new ContentValues();
                values.put("ts", todaytime);
                values.put("account", tmpAccount);
                values.put("online", time);
                database.insert(ONLINE_NOT_REALNAME_TABLE, null, values);
            } else {
                Log.i(TAG, "todaytime:" + todaytime + ",ts:" + dataTs);
                if (todaytime.equals(dataTs)) {//今日和数据库时间相同
                    ContentValues values = new ContentValues();
                    values.put("online", time + dataOnline);
                    database.update(ONLINE_NOT_REALNAME_TABLE, values, "account=? and ts=?", new String[]{tmpAccount, dataTs});
                    Log.i(TAG, "todaytime the same,update:" + todaytime + ",ts:" + dataTs);
                } else {
                    // Example: a stored ts of 1000000 and today of 1086400 differ by 86400, which
                    // is within the window, so time is added to the old row and its original ts is
                    // kept. A difference above 1209600 inserts a fresh row stamped today.
                    int start_time = Integer.parseInt(dataTs);
                    int end_time = Integer.parseInt(todaytime);

                    Log.i(TAG, "todaytime insert:end_time:" + end_time + ",start_time:" + start_time);
                    if (end_time - start_time > 1209600) {//14 * 24 * 3600 = 1209600 不在同一天且时间超过两周
                        ContentValues values = new ContentValues();
                        values.put("ts", todaytime);
                        values.put("account", tmpAccount);
                        values.put("online", time);
                        database.insert(ONLINE_NOT_REALNAME_TABLE, null, values);
                    } else {//不在同一天，但在两周内
                        ContentValues values = new ContentValues();
                        values.put("online", time + dataOnline);
                        database.update(ONLINE_NOT_REALNAME_TABLE, values, "account=? and ts=?", new String[]{tmpAccount, dataTs});
                    }
                }
            }
        } else if (age < 18) {

            Cursor cursor = database.query(ONLINE_TABLE, new String[]{"ts", "account", "online"}, "account=? and ts=?", new String[]{account, todaytime}, null, null, null);

            while (cursor.moveToNext()) {
                dataTs = cursor.getString(cursor.getColumnIndex("ts"));
                dataAccount = cursor.getString(cursor.getColumnIndex("account"));
                dataOnline = cursor.getInt(cursor.getColumnIndex("online"));
            }
            cursor.close();
            Log.i(TAG, "insertSqlite ts,account,online:" + account + ":" + dataTs + ":" + dataAccount + ":" + dataOnline);
            // One row per account per day: insert on the first write of the day, otherwise add to
            // that day's total.
            if (dataTs == null) {
                ContentValues values = new ContentValues();
                values.put("ts", todaytime);
                values.put("account", account);
                values.put("online", time);
                database.insert(ONLINE_TABLE, null, values);
            } else {
                ContentValues values = new ContentValues();
                values.put("online", time + dataOnline);
                database.update(ONLINE_TABLE, values, "account=? and ts=?", new String[]{account, todaytime});
            }
        }
    }

    public static void bindSYService() {
        Log.i(TAG, "bindSYService," + fcmMode + "," + userId);

        // Binds only when not already bound, fcmMode is 0 and a user id is set; the flag is set
        // before bindService so a second call cannot bind twice.
        if (!serviceBound && fcmMode == 0) {
            if (userId != null && !userId.equals("")) {
                serviceBound = true;
                context.bindService(timerIntent, timerConnection, Context.BIND_AUTO_CREATE);// 绑定服务
                Log.i(TAG, "bindOnlineService");
            }
        }
    }

    public static void unbindSYService() {
        Log.i(TAG, "unbindSYService," + fcmMode + "," + userId);

        // Mirrors the bind conditions. If fcmMode or userId changed after binding, the connection
        // stays bound.
        if (serviceBound && fcmMode == 0) {
            if (userId != null && !userId.equals("")) {
                serviceBound = false;
                context.unbindService(timerConnection);// 解绑服务
                Log.i(TAG, "unbindOnlineService");
            }
        }
    }

    public static void alertFCM(String msg) {

        // At most one dialog until fcmAlerted is cleared; it is marked shown before the dialog is
        // built.
        if (fcmAlerted) {
            return;
        }
        fcmAlerted = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("温馨提示");

        // The "go to verification" button appears only for unverified users, whose age is
        // negative.
        if (age < 0) {
            builder.setPositiveButton("前往认证", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    SYSDK.gotoRealname(true);
                }
            });
        }

        builder.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Exiting kills the process; because the dialog is not cancelable, this or
                // verification is the only way out.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });

        builder.setMessage(msg);
        builder.setCancelable(false);

        AlertDialog dialog = builder.create();

        dialog.show();
    }

    /**
     * The show argument is unboxed, so it must not be null; with false the dialog is still given
     * the stored credentials through show(user).
     */
    public static void gotoRealname(Boolean show) {
        final RealnameDialog realnameDlg = new RealnameDialog(context, idCardListener);

        if (show) {
            realnameDlg.showDialog();
        }

        getShareInfo();
        String strUserName = AccountStore.getUserName();
        getShareInfo();
        String strPassword = AccountStore.getPassword(AccountStore.EMPTY_VALUE);

        UserBean user = new UserBean();
        user.setUserName(strUserName);
        user.setPwd(strPassword);

        realnameDlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back events with repeat count 0 are consumed so the dialog cannot be closed with
                // back; other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });

        // Hands the stored username and password to the dialog as a UserBean.
        realnameDlg.show(user);

    }

    public static void setUserToken(String token) {
        userToken = token;
    }

    public static String getUserToken() {
        return userToken;
    }

    public static void setServerId(String id) {
        serverId = id;
    }

    public static String getServerId() {
        return serverId;
    }

    public static void setRoleId(String id) {
        roleId = id;
    }

    public static void setVip(String id) {
        vip = id;
    }

    public static String getVip() {
        return vip;
    }

    public static String getRoleId() {
        return roleId;
    }

    public static void hideFloatView() {
        Log.i(TAG, "hideFloatView");
        FloatBallManager.getInstance().hide();
    }

    public static void showFloatView() {
        Log.i(TAG, "showFloatView");

        // The float ball needs both keys from initialize and a login token; otherwise a toast
        // explains what is missing.
        if (appKey == null || trackKey == null) {
            showToast("系统参数缺失");
            return;
        }

        // The empty-string check comes first because "".equals(null) is false, and the null check
        // then covers a missing token.
        if ("".equals(getUserToken()) || getUserToken() == null) {
            showToast("请先登录");
            return;
        }

        // Re-initialised on every call; the click handler reads serverId and roleId when clicked,
        // so later setServerId and setRoleId calls are picked up.
        FloatBallManager.getInstance().init(context, false);
        FloatBallManager.getInstance().showFloatView();
        FloatBallManager.getInstance()
                .setOnFloatBallClickListener(new FloatBallManager.OnFloatBallClickListener() {

                    @Override
                    public void onFloatBallClick() {
                        FloatUserDialog floatDialog = new FloatUserDialog(context, serverId, roleId);
                        floatDialog.setCanceledOnTouchOutside(true);
                        floatDialog.show();
                    }
                });
    }

    private static void showToast(String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    public static void onAppCreate(Application application) {
        LoginSdk.getInstance().onAppCreate(application);
    }

    public static void onAppAttachBaseContext(Application application, Context base) {
        LoginSdk.getInstance().onAppAttachBaseContext(application, base);
    }

    /**
     * Forwards the change to LoginSdk first, then lets open dialogs recompute their layout.
     */
    public static void onAppConfigurationChanged(Application application, Configuration config) {
        LoginSdk.getInstance().onAppConfigurationChanged(application, config);

        // 更新弹窗布局
        CustomerDialog.updateLayout();
    }

    public static void onResume() {
        LoginSdk.getInstance().onResume();
    }

    public static void onPause() {
        LoginSdk.getInstance().onPause();
    }

    public static void onDestroy() {
        LoginSdk.getInstance().onDestroy();
    }

    /**
     * Every result is offered to all four handlers in this order; each one decides whether the
     * request code is its own.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        CustomerDialog.handleActivityResult(requestCode, resultCode, data);
        LoginSdk.getInstance().onActivityResult(requestCode, resultCode, data);
        DownloadUtils.getInstance().setActivityResult(requestCode, resultCode, data);
        SYAUTH.onActivityResult(requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SYAUTH.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LoginSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void logout() {
        LoginSdk.getInstance().logout();
    }

    public static void loginVerity(JSONObject params, final LoginVerityListener loginVerityListener) {
        if (context == null) {
            return;
        }

        if (StringUtils.isEmpty(appKey)) {
            return;
        }

        if (instance == null) {
            return;
        }

        // A null params sends an empty JSON object and leaves loginType unchanged; otherwise cpId
        // becomes the login type, and an absent cpId gives "", which getLoginType replaces with
        // its default.
        if (params == null) {
            params = new JSONObject();
        } else {
            loginType = params.optString("cpId");
            setLoginType(loginType);
        }

        Map<String, String> paramsMap = new HashMap<>();
        // The whole JSON is sent as one vdata string to /verify/loginVerify, and LoginTask2
        // reports to the listener.
        paramsMap.put("vdata", params.toString());

        String url = AppConfig.baseUrl + "/verify/loginVerify";

        new LoginTask2(context, url, paramsMap, loginVerityListener).start();
    }

    public static void setMainLayoutStyle(int style) {
        mainLayoutStyle = style;
    }

    public static int getMainLayoutStyle() {
        return mainLayoutStyle;
    }

    public static boolean isOnlyPhone() {
        return mainLayoutStyle == MainLayoutStyle.ONLY_PHONE;
    }

    public static boolean isOnlyThirdLogin() {
        return mainLayoutStyle == MainLayoutStyle.ONLY_THIRD_LOGIN;
    }

    public static void setLoginedAccount(String type, String account) {
        loginedAccounts.put(type, account);
    }

    public static String getLoginedAccount(String type) {
        // Unknown types give ""; stored values are cast to String.
        if (loginedAccounts.get(type) == null) {
            return "";
        }
        return (String) loginedAccounts.get(type);
    }

    public static void setNeedAcceptPrivacy() {
        needAcceptPrivacy = true;
    }

    public static boolean isNeedAcceptPrivacy() {
        return needAcceptPrivacy;
    }

    /**
     * Records consent here and in SySdk, but privacyState is not changed, so statGetDeviceIds
     * still waits for it to become 2.
     */
    public static void setAcceptPrivacy() {
        Log.i(TAG, "SYSDK setAcceptPrivacy!");
        SYSDK.privacyAccepted = true;
        SySdk.getInstance().setAcceptPrivacy();
    }

    public static void showPrivacyDialog(final PrivacyListener privacyListener) {

        // The shown flag is set only after the checks below pass, so a call rejected for a missing
        // appKey can be retried.
        if (privacyDialogShown) {
            Log.i(TAG, "showPrivacyDialog has called, ignore!");
            return;
        }

        if (context == null) {
            return;
        }

        if (StringUtils.isEmpty(appKey)) {
            Toast.makeText(context, "请先调用初始化接口~~~", Toast.LENGTH_SHORT).show();
            return;
        }

        if (instance == null) {
            return;
        }

        privacyDialogShown = true;
        Map<String, String> params = new HashMap<>();

        String url = AppConfig.baseUrl + "/user/privacy";

        // Fetches privacy content from /user/privacy with an empty map; PrivacyTask reports to
        // privacyListener and needs an Activity context.
        new PrivacyTask((Activity)context, url, params, privacyListener).start();
    }

    public static void showPrivacyDialogWithInit(final Activity context, String appKey, String trackKey, String shanYanAppId, String shanYanAppKey, final PrivacyListener privacyListener) {
        // OAID support is set up first, and initialize runs with miitInitializing true so that it
        // skips device-ID collection before consent; the flag is cleared again before the dialog.
        miitInitializing = true;
        SYInitMiit(context);
        initialize(context, appKey, trackKey, shanYanAppId, shanYanAppKey);
        miitInitializing = false;

        showPrivacyDialog(privacyListener);
    }

    public static boolean isPrivacyAccepted(Activity context)
    {
        SyUserDialog userDialog = SyUserDialog.getInstance(context);
        if (userDialog.isAccepted(context)) {
            return true;
        }
        return false;
    }

    public static void exitGame(final Activity context) {

        if (context == null) {
            return;
        }

        // Finishes the Activity and then kills the process; nothing after this call runs.
        context.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void customEvent(SyPayparam param) {
        // Name and value are both required; a missing one is logged and nothing is sent.
        if (param.getEventName() == null || param.getEventValue() == null) {
            Log.i(TAG, "customEvent param null");
            return;
        }

        Map<String, String> params = new HashMap<>();
        // getUserId returns "" before initialize and may return null afterwards, so null is mapped
        // to "".
        params.put("userId", getUserId() == null ? "" : getUserId());
        params.put("eventName", param.getEventName());
        params.put("eventValue", param.getEventValue());

        HttpClient.post(AppConfig.trackUrl + "/sdk/roleEvent", params, null);
    }

    public static void setIsRegReport(boolean report) {
        regReport = report;
    }

    public static boolean isRegReport() {
        return regReport;
    }

    public static void setUserUrl(String userUrl) {
        // Stored in the default SharedPreferences through setShareInfo and read back through
        // AccountStore in getUserUrl.
        setShareInfo("UserUrl", userUrl);
    }

    public static String getUserUrl() {
        getShareInfo();
        return AccountStore.getString("UserUrl", AccountStore.EMPTY_VALUE);
    }

    public static void setPrivacyUrl(String privacyUrl) {
        setShareInfo("PrivacyUrl", privacyUrl);
    }

    public static String getPrivacyUrl() {
        getShareInfo();
        return AccountStore.getString("PrivacyUrl", AccountStore.EMPTY_VALUE);
    }

    public static void setDebug() {
        debugFlag = true;
    }

    /**
     * Reads the debuggable flag of the given app, which is separate from the debugFlag set by
     * setDebug.
     */
    public static boolean isDebug(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return (info != null && ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0));
    }

    public static boolean isDebug()
    {
        return debugFlag;
    }

    public static void setLoginType(String type) {
        loginType = type;
    }

    public static String getLoginType() {
        // An empty or null type is replaced with "dravirel" and kept for later calls.
        if (loginType == null || loginType.equals("")) {
            loginType = "dravirel";
        }
        return loginType;
    }

    public static void gotoBindPhone(Boolean show, boolean forceBind, final LoginVerityListener loginVerityListener) {


        // In third-party-only layout, binding a phone is always forced whatever the caller passed.
        if (isOnlyThirdLogin()) {
            forceBind = true;
        }

        final com.lanvivia.dialog.BindPhoneDialog bindPhoneDlg = new com.lanvivia.dialog.BindPhoneDialog(context, idCardListener);
        // The show argument decides whether the dialog can be cancelled; it does not decide
        // whether the dialog is shown.
        bindPhoneDlg.setCancelableFlag(show);

        getShareInfo();
        // Uses the credentials saved for binding, which are separate from the login username and
        // password.
        String strUserName = AccountStore.getBindUserName();
        getShareInfo();
        String strPassword = AccountStore.getBindPassword();

        UserBean user = new UserBean();
        user.setUserName(strUserName);
        user.setPwd(strPassword);

        bindPhoneDlg.setForceBind(forceBind);
        bindPhoneDlg.setVerityListener(loginVerityListener);
        bindPhoneDlg.show(user);
    }

    public static void gotoBindPhoneThird(Boolean show, final LoginVerityListener loginVerityListener) {
        gotoBindPhone(show, true, loginVerityListener);
    }

    /**
     * Same gates as doLogin(listener) without the ServerManager setup; it stores the listener and
     * returns false at the first failing gate, leaving callers to report the failure.
     */
    private static boolean checkLoginReady(final LoginListener loginListener) {

        if (context == null) {
            return false;
        }

        LoginSdk.getInstance().init(context);

        SYSDK.loginListener = loginListener;

        if (DownloadUtils.getInstance().checkUpdate((Activity) context)) {
            Log.i(TAG, "customDoLogin need update!");
            return false;
        }

        SyUserDialog userDialog = SyUserDialog.getUserDialog((Activity)context);
        if (!userDialog.isLoginAccept((Activity)context)) {
            Log.i(TAG, "customDoLogin Please Accept Privacy First!");
            return false;
        }

        if (StringUtils.isEmpty(appKey)) {
            return false;
        }

        if (instance == null) {
            return false;
        }

        if (statSent == 0) {
            Log.i(TAG, "customDoLogin resend init");
            statSDK(httpListener);
        }

        return true;
    }

    /**
     * 第三方调用 登录
     * @param username
     * @param password
     * @param listener
     */
    public static void customLogin(String username, String password, final LoginListener listener) {
        // When the gates fail, the caller's listener gets onFailure instead of silence.
        if (!checkLoginReady(listener)) {
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }

        Log.i(TAG, "customLogin start");

        // Logs in directly with the given credentials through the LoginDialog2 constructor that
        // takes (byte) 0.
        new LoginDialog2(context, listener, (byte) 0).login(username, password);
    }

    /**
     * 第三方调用 手机号获取验证码
     * @param mobile        手机号
     * @param listener      回调
     */
    public static void customDoGetCode(String mobile, final GetCodeListener listener) {
        // Unlike the other custom entry points, this one runs no readiness checks; "2" is passed
        // as the code request type.
        LoginDialog2.getInstance(context).requestCode("2", mobile, listener);
    }

    public static void customLoginSms(String mobile, String code, final LoginListener listener) {

        if (!checkLoginReady(listener)) {
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }

        Log.i(TAG, "customLoginSms start");
        new LoginDialog2(context, listener, (byte) 0).smsLogin(mobile, code);
    }

    /**
     * 第三方调用 随机生成账号
     * @return username
     */
    public static String customGetRandAccname() {
        // One random uppercase letter followed by ten digits, for example "K0123456789", eleven
        // characters in all.
        return Utils.randomUpperLetter() + Utils.randomDigits(10);
    }

    /**
     * 第三方调用 随机生成六位密码
     * @return pwd
     */
    public static String customGetRandPwd() {
        return Utils.randomDigits(6);
    }

    /**
     * 第三方调用 简单注册登录
     * @param username      账号
     * @param pwd           密码
     * @param listener      回调
     */
    public static void customLoginEasyReg(String username, String pwd, final LoginListener listener) {
        if (!checkLoginReady(listener)) {
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }

        // The username is stored as Consts.sessionId before registration starts.
        Consts.sessionId = username;
        new LoginDialog2(context, listener, (byte) 0).register(username,pwd);

    }

    /**
     * 第三方调用 简单注册登录
     */
    public static void customLoginEasyReg(final LoginListener listener) {
        String username = customGetRandAccname();
        String pwd = customGetRandPwd();
        customLoginEasyReg(username, pwd, listener);
    }

    /**
     * CP内部调用，实现自动登陆，获取账号信息，唤起不同界面
     */
    public static void customAutoLogin(final AutoLoginListener autoLoginListener) {

        getShareInfo();
        String strUserName = AccountStore.getUserName();
        getShareInfo();
        String strPassword = AccountStore.getPassword(AccountStore.EMPTY_VALUE);

        // Every outcome except success becomes onNologin, so the caller can show its own login UI;
        // registration and realname completion also send custom events.
        LoginListener loginListener = new LoginListener() {
            @Override
            public void onRegisterFinish() {
                super.onRegisterFinish();

                Log.i(TAG, "customAutoLogin onRegisterFinish");

                SyPayparam payparam = new SyPayparam();
                payparam.setEventName("register");
                payparam.setEventValue("1");
                customEvent(payparam);

                if (autoLoginListener != null) {
                    autoLoginListener.onNologin();
                }
            }

            @Override
            public void onRealNameFinish() {
                super.onRealNameFinish();

                Log.i(TAG, "customAutoLogin onRealNameFinish");

                SyPayparam payparam = new SyPayparam();
                payparam.setEventName("realname");
                payparam.setEventValue("1");
                customEvent(payparam);

                if (autoLoginListener != null) {
                    autoLoginListener.onNologin();
                }
            }

            @Override
            public void onSuccess(UserBean user) {
                super.onSuccess(user);

                // A successful automatic login is reported to tracking before the caller is told.
                loginTrack(user.getUid());

                // The token is logged only when setDebug has been called.
                if (isDebug()) {
                    Log.i(TAG, "customAutoLogin MainDialog onSuccess uid=" + user.getUid() + ";username=" + user.getUserName());
                    Log.i(TAG, "customAutoLogin token:" + user.getToken());
                }

                if (autoLoginListener != null) {
                    autoLoginListener.onSuccess(user);
                }
            }

            @Override
            public void onFailure() {
                super.onFailure();
                Log.i(TAG, "customAutoLogin MainDialog onFailure");

                if (autoLoginListener != null) {
                    autoLoginListener.onNologin();
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();

                Log.i(TAG, "customAutoLogin onCancel111");

                if (autoLoginListener != null) {
                    autoLoginListener.onNologin();
                }
            }
        };

        // 优先判断第三方能否登录
        if (LoginSdk.getInstance().canAutoLoginThird()) {
            LoginSdk.getInstance().doAutoLogin(context, loginListener);
            return;
        }

        // No stored username, or a username without a password, both give onNologin; only a full
        // pair is replayed through customLogin.
        if (strUserName.equals(AccountStore.EMPTY_VALUE)) {
            Log.e(TAG, "customAutoLogin username equals 0");
            if (autoLoginListener != null) {
                autoLoginListener.onNologin();
            }
        } else if (!strUserName.equals(AccountStore.EMPTY_VALUE) && !strPassword.equals(AccountStore.EMPTY_VALUE)) {
            Log.e(TAG, "username equals !=0");
            customLogin(strUserName, strPassword, loginListener);
        } else {
            Log.e(TAG, "customAutoLogin username equals ==0");
            if (autoLoginListener != null) {
                autoLoginListener.onNologin();
            }
        }
    }

    /**
     * 第三方历史登录，返回 cp名称，过滤了不显示的第三方
     */
    public static String customThirdLogin() {
        // Joins the plugin keys whose icon is shown with commas and removes the trailing comma;
        // for example, keys a and b with b hidden give "a". A null map gives "".
        Map<String, String> map = User.getInstance().getPluginAll();
        if (map == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (User.getInstance().isShowIcon(entry.getKey())) {
                sb.append(entry.getKey());
                sb.append(",");
            }
        }

        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public static void customDoThirdLogin(String type, final LoginListener listener) {
        // The listener is registered with LoginSdk before the click is simulated, so the result
        // has somewhere to go.
        LoginSdk.getInstance().setLoginListener(listener);
        LoginSdk.getInstance().doClickIconLogin(type);
    }

    /**
     * 第三方获取用户账号
     */
    public static String customGetLoginAccount() {
        getShareInfo();
        String strUserName = AccountStore.getUserName();
        if (strUserName != null && !strUserName.equals(AccountStore.EMPTY_VALUE)) {
            return strUserName;
        }

        return "";
    }

    /**
     * 第三方获取用户密码
     */
    public static String customGetLoginPwd() {
        getShareInfo();
        String strPwd = AccountStore.getPassword(AccountStore.EMPTY_VALUE);
        if (strPwd != null && !strPwd.equals(AccountStore.EMPTY_VALUE)) {
            return strPwd;
        }

        return "";
    }

    public static void getExtraData(final String func, JSONObject json, final ExtraListener listener) {

        Log.i("SDKDelegate", "SYSDK2 customExtraData getExtraData func=" + func + ", json=" + json);

        if (func == null) {
            if (listener != null) {
                // A null func is reported back as the func value of onFail.
                listener.onFail(func, "func is null");
            }
            return;
        }

        if (func.equals("getPN")) {

            ServerTask.request("getpn", new ServerTask.ServerTaskListener() {
                @Override
                public void success(JSONObject data, String msg) {
                    if (listener != null) {
                        String ret = data.optString("ret");
                        JSONObject obj = new JSONObject();
                        // A ret of "0" returns {"pn": Pn}; any other ret sends the response's
                        // error text to onFail.
                        if (ret.equals("0")) {
                            try {
                                String pn = data.optString("Pn");

                                obj.put("pn", pn);
                            } catch (Exception e) {

                            }

                            listener.onSuccess(func, obj);
                        } else {
                            String err = data.optString("error");
                            listener.onFail(func, err);
                        }
                    }
                }

                @Override
                public void failure(String msg) {
                    if (listener != null) {
                        listener.onFail(func, msg);
                    }
                }
            });

            return;

        } else if (func.equals("ScreenShotPath") ||
            func.equals("thirdShare")) {

            // 第三方分享
            if (json == null) {
                if (listener != null) {
                    listener.onFail(func, "json is null");
                }
                return;
            }

            String shareType = json.optString("shareType");
            // A share request without a shareType uses "tap".
            if (shareType == null || shareType.equals("")) {
                // 未指定时使用默认 shareType
                shareType = "tap";
            }

            IUser thirdLogin = User.getInstance().getIUser(shareType);
            // The share plugin for that type must be loaded, or the request fails with a message
            // naming the type.
            if (thirdLogin == null) {
                if (listener != null) {
                    listener.onFail(func, "shareType=" + shareType + " unloaded!");
                }
                return;
            }

            thirdLogin.customExtraData(func, json, new ExtraListener() {
                @Override
                public void onSuccess(final String returnFunc, JSONObject data) {
                    if (listener != null) {
                        listener.onSuccess(returnFunc, data);
                    }
                }

                @Override
                public void onFail(final String returnFunc, String msg) {
                    if (listener != null) {
                        listener.onFail(returnFunc, msg);
                    }
                }
            });

            return;
        } else if (func.equals("saveMedia") || func.equals("SaveToAlbum")) {

            // This branch reads path and name without checking json first, so callers must pass a
            // JSON object carrying a non-empty path.
            String strFile = json.optString("path");
            String strName = json.optString("name");

            if (strFile == null || strFile.equals("")) {
                if (listener != null) {
                    listener.onFail(func, "缺少path参数");
                }
                return;
            }

            saveMediaFile(strFile, strName, new SaveListener() {
                @Override
                public void success(String type) {
                    if (listener != null) {
                        listener.onSuccess(func, new JSONObject());
                    }
                }

                @Override
                public void fail(String msg) {
                    if (listener != null) {
                        listener.onFail(func, msg);
                    }
                }
            });

            return;

        } else if (func.equals("ShowUserCenter")) {

            // Opens the user center; the listener gets no callback on this path.
            showUserCenter();
            return;
        }

        // Any func that no branch above handled ends here as a failure naming the func.
        if (listener != null) {
            listener.onFail(func, "func(" + func + ") error");
        }
    }

    /**
     * 是否支持对应的渠道
     * @param func
     */
    public static boolean isSupport(String func) {
        if (func == null) {
            return false;
        }

        // Support is decided by the loaded login plugins; a null func is unsupported.
        if (User.getInstance().isSupportMethod(func)) {
            return true;
        }

        return false;
    }

    public static UserBean getLoginUser()
    {
        // Never returns null: without a logged-in user a blank UserBean with an empty mobile is
        // created and kept.
        if (loginUser == null) {
            loginUser = new UserBean();
            loginUser.setMobile("");
        }

        return loginUser;
    }

    // 隐藏客服悬浮球
    public static void hideCustomerFloatView() {
        Log.i(TAG, "hideCustomerFloatView~~");
        CustomerFloatBallManager.getInstance().hide();
    }

    // 显示客服界面
    public static void showCustomerView() {

        Log.i(TAG, "showCustomerView~~");

        // Same readiness checks as showFloatView: keys from initialize and a login token are
        // required.
        if (appKey == null || trackKey == null) {
            showToast("系统参数缺失");
            return;
        }

        if ("".equals(getUserToken()) || getUserToken() == null) {
            showToast("请先登录");
            return;
        }

        CustomerDialog dialog = new CustomerDialog(context, serverId, roleId);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public static void showCustomerFloatView() {

        Log.i(TAG, "showCustomerFloatView~~");

        if (appKey == null || trackKey == null) {
            showToast("系统参数缺失");
            return;
        }

        if ("".equals(getUserToken()) || getUserToken() == null) {
            showToast("请先登录");
            return;
        }

        // Clicking the customer float ball runs showCustomerView, which repeats the key and token
        // checks.
        CustomerFloatBallManager.getInstance().init(context);
        CustomerFloatBallManager.getInstance().showFloatView();
        CustomerFloatBallManager.getInstance().setOnFloatBallClickListener(new CustomerFloatBallManager.OnFloatBallClickListener() {

            @Override
            public void onFloatBallClick() {
                showCustomerView();
            }
        });
    }

    public static void showUserCenter() {
        Log.i(TAG, "showUserCenter~~");

        // Needs initialize keys and a login token; the dialog gets the current serverId and
        // roleId.
        if (appKey == null || trackKey == null) {
            showToast("系统参数缺失");
            return;
        }

        if ("".equals(getUserToken()) || getUserToken() == null) {
            showToast("请先登录");
            return;
        }

        UserCenterDialog dialog = new UserCenterDialog(context, serverId, roleId);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public static void saveMediaFile(String path, String name, final SaveListener listener) {
        // Requires the stored context to be an Activity; the listener receives success or fail
        // from the media save.
        Utils.saveImageToMedia((Activity)context, path, name, listener);
    }

}
