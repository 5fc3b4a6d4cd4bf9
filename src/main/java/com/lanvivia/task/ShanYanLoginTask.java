package com.lanvivia.task;

import android.content.Context;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.lanvivia.api.SYSDK;
import com.lanvivia.bean.UserBean;
import com.lanvivia.listener.LoginListener;

import java.util.Map;

/**
 * Logs in with the ShanYan one-key token (/user/shanyan). Handled like an account login; on
 * success the ShanYan page closes and "ShanYanLogin" is stored as "1", on failure the page closes
 * and the login dialog opens.
 */
public class ShanYanLoginTask implements TaskStarter {
    private Context context;
    private String url;
    private Map<String, String> params;
    private LoginListener listener;

    public ShanYanLoginTask(Context context, String url, Map<String, String> params, LoginListener listener) {
        this.context = context;
        this.url = url;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void start() {
        LoginTask task = new LoginTask(context, false, url, params, new LoginListener() {
            @Override
            public void onSuccess(UserBean user) {
                SYSDK.setShareInfo("ShanYanLogin", "1");
                OneKeyLoginManager.getInstance().finishAuthActivity();
                if (listener != null) {
                    listener.onSuccess(user);
                }
            }

            @Override
            public void onFailure() {
                SYSDK.closeShanYan();
            }
        }, null);
        task.setLoginType("shanyan");
        task.start();
    }
}
