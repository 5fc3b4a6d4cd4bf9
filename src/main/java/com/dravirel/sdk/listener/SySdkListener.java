package com.dravirel.sdk.listener;

import com.dravirel.sdk.InitResult;
import com.dravirel.sdk.PayResult;
import com.dravirel.sdk.verify.SyAccount;
import com.dravirel.sdk.verify.SyToken;

/**
 * What the game hears from the framework: init, login, auth, pay, account and custom results.
 */
public interface SySdkListener {
    void onInitResult(InitResult result);

    void onLoginResult(String result);

    void onAuthResult(SyToken authResult);

    void onPayResult(PayResult result);

    void onSwitchAccount();

    void onSwitchAccount(SyAccount account);

    void onLogout();

    void onCustomData(String key, String data);

    void onResult(int code, String message);
}
