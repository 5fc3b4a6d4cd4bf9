package com.lanvivia.task;

import android.content.Context;

import com.lanvivia.api.SYSDK;
import com.lanvivia.bean.UserBean;
import com.lanvivia.http.HttpClient;
import com.lanvivia.listener.LoginVerityListener;

import java.util.Map;

/**
 * Verifies a third-party login with the server (/verify/loginVerify, param "vdata" with the
 * channel's login data); LoginTask2$1 handles the reply.
 */
public class LoginTask2 implements TaskStarter {
    Context context;
    LoginVerityListener listener;
    private String url;
    private Map<String, String> params;

    public LoginTask2(Context context, String url, Map<String, String> params, LoginVerityListener listener) {
        this.context = context;
        this.url = url;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void start() {
        HttpClient.request(url, params, new LoginTask2$1(this));
    }

    /**
     * The server asks the player to declare a real name: opens the real-name dialog for the
     * account just saved.
     */
    void gotoDeclaration(UserBean user) {
        SYSDK.gotoRealname(true);
    }
}
