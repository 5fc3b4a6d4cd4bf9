/*
 * Demo activity that drives a channel SDK through init, login, a test purchase and analytics
 * events. onCreate stores itself in mActivity, then calls SDKInit and then SDKLogin. SDKInit
 * registers an anonymous SySdkListener, initialises the SDK, forces landscape and accepts the
 * privacy policy after a delay. A successful auth callback shows the user and immediately calls
 * SDKPay, which starts a fixed test purchase on the SDK's main thread. Buttons submit one shared
 * UserExtraData with different data types, and each lifecycle callback forwards to SySdk before
 * calling super. The static nested classes repeat the listener, pay and ad logic, each reaching
 * the activity through a stored back-reference.
 */
package com.dravirel.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dravirel.sdk.InitResult;
import com.dravirel.sdk.PayParams;
import com.dravirel.sdk.PayResult;
import com.dravirel.sdk.UserExtraData;
import com.dravirel.sdk.listener.CustomListener;
import com.dravirel.sdk.listener.SySdkListener;
import com.dravirel.sdk.plugin.Analytics;
import com.dravirel.sdk.verify.SyAccount;
import com.dravirel.sdk.verify.SyToken;
import com.lanvivia.login.utils.ResourceHelper;
import com.suyousdk.SyPay;
import com.suyousdk.SySdk;
import com.suyousdk.SyUser;

import org.json.JSONObject;

public class MainActivity extends Activity {
    /**
     * Log tag for the SDK messages; ResultLogRunnable also reads it through its listener's
     * activity reference.
     */
    private String TAG = "SDKDelegate";
    /**
     * Set to this in onCreate before SDKInit runs; every callback and nested class reaches the UI
     * through it, so it must be assigned before any SDK callback or posted runnable executes.
     */
    private Activity mActivity;
    private int sdk_channel;


//-------------------------------------------------------------------------------------------------------------------------
//                                                       SDK初始化
//-------------------------------------------------------------------------------------------------------------------------

    public void SDKInit(){

        // Registered before init is called, so the listener is already in place for any callback
        // that init or the later login triggers.
        SySdk.getInstance().setSDKListener(new SySdkListener() {
            @Override
            public void onInitResult(InitResult result) {
                //SDK 初始化结果回调
            }

            @Override
            public void onLoginResult(String result) {
                //SDK 登录回调
            }
            @Override
            public void onAuthResult(final SyToken authResult) {
                // The work moves to the UI thread because it shows toasts and calls SDKPay; it
                // relies on mActivity already being set.
                mActivity.runOnUiThread(new Runnable() { //SDK登录回调后，尝试登录游戏服务器
                    @Override
                    public void run() {
                        // Only a successful token leads on to the payment; a failed one shows a
                        // toast asking the user to log in again.
                        if(authResult.isSuc()){
                            JSONObject result = new JSONObject();
                            try {
                                result.put("uid",authResult.getUserID());
                                result.put("token",authResult.getToken());

                                result.put("sdk_channel", SySdk.getInstance().getChannel());
                                // Shows the user ID and the username joined by two semicolons,
                                // e.g. ID 42 and name abc give "42;;abc".
                                Toast.makeText(mActivity,authResult.getUserID()+";;"+authResult.getUsername(), Toast.LENGTH_SHORT).show();
                                // SDKPay declares throws Exception, so the call has to sit inside
                                // this try; any failure is printed after the toast above has
                                // already been shown.
                                SDKPay();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else{
                            Toast.makeText(mActivity,"获取用户信息失败，请重新登陆", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onPayResult(PayResult result) {
                //SDK 支付结果回调
            }

            @Override
            public void onSwitchAccount() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onSwitchAccount(final SyAccount account) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        JSONObject result = new JSONObject();
                        try {
                            result.put("noLogin",1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onLogout() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onCustomData(String key,String data) {
            }

            @Override
            public void onResult(final int code, final String message) {
                // Logged on the SDK's main thread. Every message is logged once, and codes outside
                // 1, 2, 5, 8, 23 and 24 log it a second time. For example, code 3 produces both
                // lines, while code 5 produces only the first.
                SySdk.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "onResult:" + message);
                        // 未处理的结果码只记录消息
                        if (code != 1 && code != 2 && code != 5 && code != 8 && code != 23 && code != 24) {
                            Log.d(TAG,"message:"+message);
                        }
                    }
                });
            }

        });

        // init receives the activity before the SDK's own onCreate hook is called; the lifecycle
        // methods below forward the later hooks in the same way.
        SySdk.getInstance().init(mActivity);
        SySdk.getInstance().onCreate();

        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // new Handler() binds to the calling thread's Looper; SDKInit is reached from onCreate on
        // the main thread, so the privacy acceptance runs there too.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Analytics.getInstance().setAcceptPrivacy();
            }
        },5000);//5秒后设置已同意隐私政策
    }

//-------------------------------------------------------------------------------------------------------------------------
//                                                       用户登录
//-------------------------------------------------------------------------------------------------------------------------

    public void SDKLogin(){

        // Login is posted to the SDK's main thread; its outcome comes back through the listener
        // registered in SDKInit, not through this method.
        SySdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {

                try {
                    SyUser.getInstance().login();
                } catch (Exception e) {
                    // A login exception is swallowed here: return only leaves this Runnable, and
                    // nothing is logged or retried.
                    return;
                }

            }
        });

    }

//-------------------------------------------------------------------------------------------------------------------------
//                                                       充值
//-------------------------------------------------------------------------------------------------------------------------

    public void SDKPay() throws Exception {

        // Every call posts the same hard-coded order: one unit priced 6 for 1000 coins, product
        // "1", role "123" on server "1". No argument or field changes it.
        SySdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {

                PayParams params = new PayParams();
                params.setBuyNum(1);
                params.setCoinNum(1000);
                params.setExtension("extension");
                params.setPrice(6);
                params.setProductId("1");
                params.setProductName("6 元宝");
                params.setProductDesc("6 元宝");
                params.setRoleId("123");
                params.setRoleLevel(1);
                params.setRoleName("test");
                params.setServerId("1");
                params.setServerName("server_test");
                params.setVip("2");
                SyPay.getInstance().pay(mActivity, params);

            }
        });

    }

//-------------------------------------------------------------------------------------------------------------------------
//                                                       生命周期
//-------------------------------------------------------------------------------------------------------------------------

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The SDK sees the activity result before the framework's default handling.
        SySdk.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and each button ID are looked up by resource name through ResourceHelper
        // rather than through generated R constants.
        setContentView(ResourceHelper.getLayoutId(this, "activity_main"));
        // Must come before SDKInit and SDKLogin, because their callbacks and posted runnables
        // dereference mActivity.
        mActivity = this;
        SDKInit();
        SDKLogin();



        // One UserExtraData instance is shared by all the buttons below. Each click overwrites its
        // data type before submitting, so the type left set is the one from the last click.
        // roleCTime is fixed once here in seconds, e.g. 1234567 ms gives "1234", and is not
        // refreshed on later clicks.
        final UserExtraData userData= new UserExtraData();
        //setDataType    头条角色类型
        userData.setDataType(33);
        //serverID       头条服务器ID    int
        userData.setServerID(1);
        //serverName     头条服务器名称   string
        userData.setServerName("测试服");
        //roleID         头条角色ID      string
        userData.setRoleID("123");
        //roleName       头条角色名称     string
        userData.setRoleName("测试");
        //roleCTime      角色创建时间（秒）
        userData.setRoleCTime("" + System.currentTimeMillis() / 1000L);
        //roleLevel      头条角色等级     string
        userData.setRoleLevel("1");
        // moneyNum 剩余代币
        userData.setMoneyNum(1);
        //roleVip        头条角色VIP     int
        userData.setRoleVip(0);


        findViewById(ResourceHelper.getId(MainActivity.this, "btn_register")).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                userData.setDataType(37);//注册账号
                SyUser.getInstance().submitExtraData(userData);
                Log.e(TAG, "头条数据统计--注册账号");
                Toast.makeText(mActivity,"头条数据统计--注册账号", Toast.LENGTH_SHORT).show();
            }
        });
        // Unlike the other buttons, this one submits nothing to the SDK; it only logs and shows a
        // toast.
        findViewById(ResourceHelper.getId(MainActivity.this, "btn_pay")).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Log.e(TAG, "头条数据统计--充值");
                Toast.makeText(mActivity,"头条数据统计--充值", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(ResourceHelper.getId(MainActivity.this, "btn_create_role")).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                userData.setDataType(33);//创角
                SyUser.getInstance().submitExtraData(userData);
                Log.e(TAG, "头条数据统计--创角");
                Toast.makeText(mActivity,"头条数据统计--创角", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(ResourceHelper.getId(MainActivity.this, "btn_enter_game")).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                userData.setDataType(34);//角色登录
                SyUser.getInstance().submitExtraData(userData);
                Log.e(TAG, "头条数据统计--进入游戏");
                Toast.makeText(mActivity,"头条数据统计--进入游戏", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(ResourceHelper.getId(MainActivity.this, "btn_level_up")).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                userData.setDataType(35);//等级提升
                SyUser.getInstance().submitExtraData(userData);
                Log.e(TAG, "头条数据统计--升级");
                Toast.makeText(mActivity,"头条数据统计--升级", Toast.LENGTH_SHORT).show();
            }
        });





    }

    @Override
    public void onDestroy() {
        // The SDK is shut down before the activity's own teardown runs.
        SySdk.getInstance().onDestroy();
        super.onDestroy();
        Log.i(TAG, "onDestroy~");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results reach the SDK before the default handling.
        SySdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onNewIntent(Intent intent) {
        SySdk.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }


    @Override
    public void onPause() {
        // This hook and each one after it call the matching SySdk method before super, then log
        // the event name.
        SySdk.getInstance().onPause();
        super.onPause();
        Log.i(TAG, "onPause~");

    }

    @Override
    public void onRestart() {
        SySdk.getInstance().onRestart();
        super.onRestart();
        Log.i(TAG, "onRestart~");

    }

    @Override
    public void onResume() {
        SySdk.getInstance().onResume();
        super.onResume();
        Log.i(TAG, "onResume~");
    }

    @Override
    public void onStart() {
        SySdk.getInstance().onStart();
        super.onStart();
        Log.i(TAG, "onStart~");

    }

    @Override
    public void onStop() {
        SySdk.getInstance().onStop();
        super.onStop();
        Log.i(TAG, "onStop~");
    }

    /**
     * Reports a "CloseAd" custom event with an empty JSON object to the ad analytics;
     * DemoSdkListener calls this when onCustomData receives that key.
     */
    static void closeAd(MainActivity activity) {
        Analytics.getInstance().getAdAnalytics().customExtraData("CloseAd", new JSONObject());
    }

    // 广告回调：广告加载完成时提示
    private static class AdLoadToastListener implements CustomListener {
        /**
         * Back-reference through which the static listener reaches mActivity for its toast.
         */
        final MainActivity activity;

        AdLoadToastListener(final MainActivity activity) {
            this.activity = activity;
        }

        public void success(final JSONObject jsonObject) {
            // optString yields an empty string for a missing key, so an absent callback code
            // matches neither branch and nothing happens.
            if (jsonObject.optString("syad_callback_code").equals("RewardAd")) {
            } else if (jsonObject.optString("syad_callback_code").equals("LoadAdSuccess")) {
                Log.i("SDKDelegate", "~~~~测试广告加载完成回调");
                Toast.makeText(activity.mActivity, "加载广告完成~~~", Toast.LENGTH_SHORT).show();
            }
        }

        public void fail(final JSONObject jsonObject) {}
    }

    // 广告回调：广告加载完成时记录日志
    private static class AdLoadLogListener implements CustomListener {
        /**
         * Same dispatch as AdLoadToastListener, but a LoadAdSuccess code only writes a log line
         * and shows no toast.
         */
        final MainActivity activity;

        AdLoadLogListener(final MainActivity activity) {
            this.activity = activity;
        }

        public void success(final JSONObject jsonObject) {
            if (jsonObject.optString("syad_callback_code").equals("RewardAd")) {

            } else if (jsonObject.optString("syad_callback_code").equals("LoadAdSuccess")) {
                Log.i("SDKDelegate", "~~~~测试广告加载完成回调");
            }
        }

        public void fail(final JSONObject jsonObject) {}
    }

    // 支付功能
    private static class TestPayRunnable implements Runnable {
        /**
         * Builds the same fixed order as SDKPay; run posts to no thread itself, so the caller
         * decides which thread the pay call runs on.
         */
        final MainActivity activity;

        TestPayRunnable(final MainActivity activity) {
            this.activity = activity;
        }

        public void run() {
            PayParams params = new PayParams();
            params.setBuyNum(1);
            params.setCoinNum(1000);
            params.setExtension("extension");
            params.setPrice(6);
            params.setProductId("1");
            params.setProductName("6 元宝");
            params.setProductDesc("6 元宝");
            params.setRoleId("123");
            params.setRoleLevel(1);
            params.setRoleName("test");
            params.setServerId("1");
            params.setServerName("server_test");
            params.setVip("2");
            SyPay.getInstance().pay(activity.mActivity, params);
        }
    }

    /**
     * Static counterpart to the anonymous listener in SDKInit that holds the activity explicitly;
     * its result and auth callbacks hand off to ResultLogRunnable and AuthResultRunnable.
     */
    private static class DemoSdkListener implements SySdkListener {
        final MainActivity activity;

        DemoSdkListener(final MainActivity activity) {
            this.activity = activity;
        }

        public void onCustomData(final String key, final String data) {
            // Only the "CloseAd" key triggers anything; every other key is ignored.
            if (key.equals("CloseAd")) {
                MainActivity.closeAd(activity);
            }


        }


        public void onResult(final int code, final String message) {
            // The code and message are captured in the runnable, so the logging happens later on
            // the SDK's main thread.
            SySdk.getInstance().runOnMainThread(new ResultLogRunnable(this, message, code));
        }

        public void onAuthResult(final SyToken authResult) {
            // Auth handling is posted to the UI thread of the stored activity.
            activity.mActivity.runOnUiThread(new AuthResultRunnable(this, authResult));
        }

        public void onSwitchAccount(final SyAccount syAccount) {
                //切换账号通知方法1
            activity.mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    final JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("noLogin", 1);
                    }
                    catch (final Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }

        public void onSwitchAccount() {
            activity.mActivity.runOnUiThread(new Runnable() {
                public void run() {}
            });
        }

        public void onInitResult(final InitResult initResult) {}

        public void onLogout() {
            activity.mActivity.runOnUiThread(new Runnable() {
                public void run() {}
            });
        }

        public void onPayResult(final PayResult payResult) {}

        public void onLoginResult(final String result) {}
    }

    /**
     * Carries one onResult call to the main thread and applies the same two-level logging as the
     * listener in SDKInit.
     */
    private static class ResultLogRunnable implements Runnable {
        final DemoSdkListener listener;
        final String message;
        final int code;

        ResultLogRunnable(final DemoSdkListener listener, final String message, final int code)
        {
            this.listener = listener;this.message = message;this.code = code;
        }

        public void run() {
            Log.d(listener.activity.TAG, "onResult:" + message);
            // 未处理的结果码只记录消息
            if (code != 1 && code != 2 && code != 5 && code != 8 && code != 23 && code != 24) {
                Log.d(listener.activity.TAG, "message:" + message);
            }
        }
    }

    // 用户渠道验证
    private static class AuthResultRunnable implements Runnable {
        /**
         * Follows the same flow as onAuthResult in SDKInit: a successful token shows the user and
         * starts SDKPay, while a failed one asks for a new login.
         */
        final DemoSdkListener listener;
        final SyToken authResult;

        AuthResultRunnable(final DemoSdkListener listener, final SyToken authResult) {
            this.listener = listener;this.authResult = authResult;
        }

        public void run() {
            if (authResult.isSuc()) {
                final JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("uid", authResult.getUserID());
                    jsonObject.put("token", authResult.getToken());
                    jsonObject.put("sdk_channel", SySdk.getInstance().getChannel());
                    Toast.makeText(listener.activity.mActivity, authResult.getUserID() + ";;" + authResult.getUsername(), Toast.LENGTH_SHORT).show();
                    // Calls the outer activity's SDKPay, whose throws clause is why the whole
                    // block is wrapped in a catch.
                    listener.activity.SDKPay();
                }catch (final Exception ex) {
                    ex.printStackTrace();
                }
            }
            else {
                Toast.makeText(listener.activity.mActivity, "获取用户信息失败，请重新登陆", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
