/*
 * Adapts the SYSDK channel SDK to the UserAdapter interface used by SySdk. The constructor
 * initializes SYSDK with ids from SDKParams and then shows a privacy dialog; rejecting the dialog
 * exits the game. login turns a successful SYSDK login into an SyAccount handed to SySdk, and it
 * reports register and real-name completion as custom events. submitExtraData forwards role data.
 * The two customExtraData overloads and getExtraData route calls by function name. Only login and
 * switchLogin are reported as supported methods.
 */
package com.dravirel.channel;

import android.app.Activity;
import android.util.Log;

import com.lanvivia.SyPayparam;
import com.lanvivia.api.SYSDK;
import com.lanvivia.bean.UserBean;
import com.lanvivia.listener.ExtraListener;
import com.lanvivia.listener.LoginListener;
import com.lanvivia.listener.PrivacyListener;
import com.dravirel.sdk.SDKParams;
import com.dravirel.sdk.UserAdapter;
import com.dravirel.sdk.UserExtraData;
import com.dravirel.sdk.listener.CustomListener;
import com.dravirel.sdk.listener.OaidListener;
import com.dravirel.sdk.log.SyLog;
import com.dravirel.sdk.plugin.Analytics;
import com.dravirel.sdk.utils.Arrays;
import com.dravirel.sdk.verify.SyAccount;
import com.suyousdk.SySdk;

import org.json.JSONException;
import org.json.JSONObject;

public class DravirelUser extends UserAdapter {
    /**
     * Read by isSupportMethod, so any method name not in this array is reported as unsupported to
     * callers.
     */
    private String[] supportedMethods = {"login", "switchLogin"};
    Activity context;

    public DravirelUser(Activity context) {
        // Called at the start of the constructor, ahead of both the activity-callback registration
        // and SYSDK.initialize.
        SYSDK.SYInitMiit(context);
        // Gives SySdk a ShanyanActivityCallback bound to this activity; ToutiaoAnalytics.initSdk
        // passes its own callback to the same setter.
        SySdk.getInstance().setActivityCallback(new ShanyanActivityCallback(context));

        SyLog.e("SDKDelegate","--init dravirel--");
        SDKParams sdkParams = SySdk.getInstance().getSDKParams();
        String sy_trackkey = sdkParams.getString("sy_trackkey");
        // If Analytics reports any sub data, its first element replaces the configured
        // sy_trackkey. For example, subData {"k1","k2"} gives sy_trackkey "k1", and an empty array
        // keeps the SDKParams value. subData itself is dereferenced, so it must not be null.
        String[] subData =  Analytics.getInstance().getSubData();
        if(subData.length>0){
            sy_trackkey = subData[0];
            Log.i("SDKDelegate","has sub plugin sy_trackkey="+sy_trackkey);
        }else{
            Log.i("SDKDelegate","no found sub plugin~~");
        }
        // The arguments are the app id, the chosen track key, and the shanyan app id and key, all
        // read from SDKParams except the track key.
        SYSDK.initialize(
                context,
                sdkParams.getString("sy_appid"),
                sy_trackkey,
                sdkParams.getString("shanyan_appid"),
                sdkParams.getString("shanyan_appkey"));
        SyLog.e("SDKDelegate","--init dravirel end--sy_trackkey="+sy_trackkey);
        // The dialog is shown after initialize. onAccept does nothing, so initialization stands.
        // onReject calls exitGame with the constructor's activity.
        SYSDK.showPrivacyDialog(new PrivacyListener() {
            @Override
            public void onAccept() {
            }

            @Override
            public void onReject() {
                SYSDK.exitGame(context);
            }
        });

        // The anonymous listener above captures the parameter, not this field, so assigning the
        // field last does not affect onReject.
        this.context = context;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    /**
     * 登录
     */
    @Override
    public void login() {
        SyLog.e("SDKDelegate","--dravirel doLogin--");
        // Each callback calls its super implementation before acting. Cancel and failure only log.
        // onSuccess copies the uid, user name and token from UserBean into a new SyAccount and
        // passes it to SySdk.sy_account.
        SYSDK.doLogin(new LoginListener() {

            @Override
            public void onCancel() {
                super.onCancel();
                Log.i("SYSDK","Login onCancel");
            }

            @Override
            public void onFailure() {
                super.onFailure();
                Log.i("SYSDK","Login onFailure");
            }

            @Override
            public void onSuccess(UserBean user) {
                super.onSuccess(user);
                Log.i("SYSDK","Login onSucceed");
                SyAccount syAccount=new SyAccount();
                syAccount.setSdkUserID(user.getUid());
                syAccount.setSdkUsername(user.getUserName());
                syAccount.setToken(user.getToken());
                SySdk.getInstance().sy_account(syAccount);

            }

            @Override
            public void onRegisterFinish() {
                super.onRegisterFinish();
                Log.i("SYSDK","onRegisterFinish");
                // Registration completion is reported as a custom event named "register" with
                // value "1"; onRealNameFinish does the same with "realname".
                SyPayparam eventparam = new SyPayparam();
                eventparam.setEventName("register");
                eventparam.setEventValue("1");
                SYSDK.customEvent(eventparam);
            }

            @Override
            public void onRealNameFinish() {
                super.onRealNameFinish();
                Log.i("SYSDK","onRealNameFinish");
                SyPayparam eventparam = new SyPayparam();
                eventparam.setEventName("realname");
                eventparam.setEventValue("1");
                SYSDK.customEvent(eventparam);
            }
        });
    }

    /**
     * 切换账号，没有，所以为空
     */
    @Override
    public void switchLogin() {
    }

    /**
     * 退出游戏，没有，所以为空
     */
    @Override
    public void exit() {
    }

    /**
     * 注销
     */
    @Override
    public void logout() {
        // Logout is passed straight to SYSDK with no local state to reset.
        SYSDK.logout();
    }

    /**
     * 自定义参数，没有，所以为空
     */
    @Override
    public void customExtraData(String func) {
    }
    /**
     * Dispatches on func: "CustomEvent" forwards an event, "DravirelCustomer" opens the customer
     * view, and any other name goes to SYSDK.getExtraData. func and json are both dereferenced, so
     * neither may be null.
     */
    @Override
    public void customExtraData(String func, JSONObject json, CustomListener customListener) {
        if(func.equals("CustomEvent")){
            Log.i("SDKDelegate","Game CustomEvent json="+json.toString());
            // optString returns an empty string for a missing key, so the null check passes and an
            // event with an empty name or value is still sent.
            String eventName = json.optString("event_name");
            String eventValue = json.optString("event_value");
            if(eventName!=null && eventValue!=null){
                SyPayparam eventparam = new SyPayparam();
                eventparam.setEventName(eventName);
                eventparam.setEventValue(eventValue);
                SYSDK.customEvent(eventparam);
            }
        }else if(func.equals("DravirelCustomer")){
            // real_server, role_id and vip are each passed to SYSDK only when present and
            // non-empty. The customer view opens even if all three are absent.
            String server_id = json.optString("real_server");
            if(server_id !=null && !server_id.equals("")){
                SYSDK.setServerId(server_id);
            }
            String role_id = json.optString("role_id");
            if(role_id !=null && !role_id.equals("")){
                SYSDK.setRoleId(role_id);
            }
            String vip = json.optString("vip");
            if(vip !=null && !vip.equals("")){
                SYSDK.setVip(vip);
            }
            SYSDK.showCustomerView();
        }else{
            Log.i("SDKDelegate","customExtraData " + func +" json="+json);
            // Adapts SYSDK's result to customListener. Success passes jsonObj through unchanged.
            // Failure builds {"func": func, "errMsg": errMsg}; for example, func "x" with errMsg
            // "timeout" yields {"func":"x","errMsg":"timeout"}. When customListener is null,
            // results are only logged.
            ExtraListener listener = new ExtraListener() {
                @Override
                public void onSuccess(String func, JSONObject jsonObj) {
                    Log.i("SDKDelegate","customExtraData getExtraData onSuccess func="+func+"; jsonObj="+jsonObj);
                    if(customListener != null){
                        customListener.success(jsonObj);
                    }
                }

                @Override
                public void onFail(String func, String errMsg) {
                    Log.i("SDKDelegate","customExtraData getExtraData onFail func="+func+"; errMsg="+errMsg);
                    if(customListener != null){
                        JSONObject jsonObject =new JSONObject();
                        try {
                            jsonObject.put("func",func);
                            jsonObject.put("errMsg",errMsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        customListener.fail(jsonObject);
                    }
                }
            };
            // Any function name not handled above is forwarded with the original json, so SYSDK
            // decides which names it supports.
            SYSDK.getExtraData(func,json,listener);
        }

    }

    /**
     * Capability flags returned as "1" or "0". SupportDravirelCustomer always gives "1",
     * SupportTapApi gives "1" only when SYSDK supports shareTap, and any other func gives "0".
     */
    @Override
    public String getExtraData(String func,JSONObject json){
        // func is compared with equals, so a null func throws before any flag is returned.
        Log.i("SDKDelegate","dravirel getExtraData func="+func+"; json="+json);
        if(func.equals("SupportDravirelCustomer")){
            return "1";
        }
        if(func.equals("SupportTapApi") && SYSDK.isSupport("shareTap")){
            return "1";
        }
        return "0";
    }

    /**
     * 上传角色信息
     */
    @Override
    public void submitExtraData(UserExtraData data) {
        // The SySdk user id is used as the account for the login track, the register track and the
        // role upload.
        String sdk_account = SySdk.getInstance().getUserID();
        // Type 34 records a login track and sets the server and role ids, then falls through to
        // the role upload. Type 37 only records a register track and returns early with no upload.
        // Every other type goes straight to the upload.
        if(data.getDataType() == 34){//进游戏
            SYSDK.loginTrack(sdk_account);
            // Appending "" turns the ids into strings; for example, server id 12 becomes "12".
            SYSDK.setServerId(data.getServerID()+"");
            SYSDK.setRoleId(data.getRoleID()+"");
        } else if(data.getDataType() == 37){//注册
                Log.i("SDKDelegate","regTrack~~~");
                SYSDK.regTrack(sdk_account);
                return;
        }
        SyPayparam roleparam = new SyPayparam();
        roleparam.setAccname(sdk_account);
        roleparam.setRoleId(data.getRoleID());
        roleparam.setRoleName(data.getRoleName());
        roleparam.setServerId(data.getServerID()+"");
        roleparam.setServerName(data.getServerName());
        roleparam.setLevel(data.getRoleLevel());
        roleparam.setRegTime(data.getRoleCTime());
        roleparam.setVip(data.getRoleVip()+"");
        SYSDK.roleDataUpload(roleparam);
    }

    /**
     * 获取OAID
     */
    @Override
    public void getOaid(final OaidListener listener) {
        // Wraps the SYSDK listener. A success reaches the caller with code 0 and the oaid, and a
        // failure passes the message through. listener is dereferenced inside the callbacks, so it
        // must not be null.
        SYSDK.getOaid(new com.lanvivia.listener.OaidListener() {

            @Override
            public void onSuccess(String oaid) {
                listener.onSuccess(0, oaid);
            }

            @Override
            public void onFail(String msg) {
                listener.onFail(msg);
            }
        });
    }

}
