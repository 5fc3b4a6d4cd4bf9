/*
 * Turns the game's PayParams into a SyPayparam, hands it to SYSDK.pay, and reports each outcome of
 * the channel's pay flow back through SDK.getInstance().onPayResult. The five callbacks of
 * PayListener are folded into the three PayResult codes; only a success carries an orderId, and
 * every other outcome passes "" instead.
 */
package com.dravirel.channel;

import com.dravirel.sdk.IPay;
import com.dravirel.sdk.PayParams;
import com.dravirel.sdk.PayResult;
import com.dravirel.sdk.SDK;
import com.lanvivia.SyPayparam;
import com.lanvivia.api.SYSDK;
import com.lanvivia.listener.PayListener;

/**
 * Pay plugin: takes the game's order to SYSDK.pay and its outcome back to the game as onPayResult.
 */
public class DravirelPay implements IPay {

    @Override
    public void pay(PayParams params) {
        SyPayparam payparam = new SyPayparam();
        payparam.setProductId(params.getProductId());
        payparam.setProductName(params.getProductName());
        // The int price becomes a decimal string: a price of 600 becomes "600".
        payparam.setMoney(params.getPrice() + "");
        payparam.setRoleId(params.getRoleId());
        payparam.setRoleName(params.getRoleName());
        // The role level is also an int in PayParams and goes to the channel as text, so 12
        // becomes "12".
        payparam.setLevel(params.getRoleLevel() + "");
        payparam.setServerId(params.getServerId());
        payparam.setServerName(params.getServerName());
        payparam.setVip(params.getVip());
        payparam.setExtraInfo(params.getExtension());
        // Each listener method ends in exactly one onPayResult call, so the game hears one result
        // for each answer the channel gives.
        SYSDK.pay(payparam, new PayListener() {
            @Override
            public void onSuccess(String orderId) {
                SDK.getInstance().onPayResult(new PayResult(PayResult.PAY_SUCCESS, orderId, "success"));
            }

            @Override
            public void onFailure(String errorNo, String msg) {
                // The channel's error number and message are joined with a colon: errorNo "E1" and
                // msg "timeout" give "E1:timeout".
                SDK.getInstance().onPayResult(new PayResult(PayResult.PAY_FAIL, "", errorNo + ":" + msg));
            }

            @Override
            public void onExcetion() {
                SDK.getInstance().onPayResult(new PayResult(PayResult.PAY_FAIL, "", "exception"));
            }

            @Override
            public void onCancel() {
                SDK.getInstance().onPayResult(new PayResult(PayResult.PAY_CANCEL, "", "cancel"));
            }

            @Override
            public void cancelFCM() {
                // cancelFCM is reported as a cancel, with "cancelFCM" as its message so the game
                // can tell it from an ordinary cancel.
                SDK.getInstance().onPayResult(new PayResult(PayResult.PAY_CANCEL, "", "cancelFCM"));
            }
        });
    }
}
