/*
 * Sends a payment order request and, from the server's reply, opens one of three payment routes.
 * start() calls sendRequest(), whose HttpListener parses a PayResponse, copies the order fields
 * into the shared payInfo and posts a Message whose what is the pay type. The Handler then reads
 * payInfo back out of the Bundle and launches WechatManager, PayWebViewHelper or UPPayAssistEx.
 * dialog.setSubmit() runs on every outcome, and payListener hears success, failure or exception.
 */
package com.lanvivia.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.lanvivia.SyPayparam;
import com.lanvivia.api.SYSDK;
import com.lanvivia.dialog.BaseDialog;
import com.lanvivia.http.HttpClient;
import com.lanvivia.http.HttpListener;
import com.lanvivia.listener.IDCardListener;
import com.lanvivia.listener.PayListener;
import com.lanvivia.manager.PayWebViewHelper;
import com.lanvivia.manager.WechatManager;
import com.lanvivia.util2.LogUtil;
import com.lanvivia.util2.ResUtil;
import com.unionpay.UPPayAssistEx;

import org.json.JSONObject;

import java.util.Map;

public class PayTask extends Activity implements TaskStarter {
    Context context;
    PayListener payListener;
    int state = 0;
    SyPayparam payInfo;
    private String url;
    private Map<String, String> params;
    @SuppressLint({"HandlerLeak", "SetJavaScriptEnabled"})
    Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            int Tag = msg.getData().getInt("data");
            if (Tag == 1) {
                String text = context.getResources()
                        .getString(ResUtil.getStringId(context, "com_dravirel_submit_FAIL__1"));
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                return;
            }
            if (Tag == 98) {
                String content = msg.getData().getString("idcardmsg");
                PayTask.this.showWarningDialog(content);
                return;
            }
            if (Tag == 97) {
                String content = msg.getData().getString("fcmmsg");
                PayTask.this.showInfoDialog(content);
                return;
            }
            // Payment messages must carry a SyPayparam under "payinfo", because every case below
            // dereferences it.
            SyPayparam payparam = (SyPayparam) msg.getData().getSerializable("payinfo");
            switch (msg.what) {
                case 1:
                    try {
                        String url = "";
                        // An absent or empty notify URL is passed on as an empty string rather
                        // than null.
                        if (payparam.getPayNotifyUrl() != null && !payparam.getPayNotifyUrl().equals("")) {
                            url = payparam.getPayNotifyUrl();
                        }
                        WechatManager smsManager = new WechatManager((Activity) context, true);
                        smsManager.sendPay(url);
                    } catch (Exception e) {
                        new AlertDialog.Builder(context).setTitle("支付提示").setCancelable(false)
                                .setMessage("微信支付仅支持6.0.2 及以上版本，请将微信更新至最新版本")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        dialog.cancel();
                                    }
                                }).show();
                        return;
                    }
                    break;
                case 2:
                    try {
                        String url = "";
                        // The alipay result is loaded as a page by PayWebViewHelper, and a missing
                        // value becomes an empty string.
                        if (payparam.getAlipayResult() != null && !payparam.getAlipayResult().equals("")) {
                            url = payparam.getAlipayResult();
                        }
                        new PayWebViewHelper((Activity) context, true).loadPayPage(url);
                    } catch (Exception e) {
                        Log.e("SYSDK", "e:" + e);
                        Toast.makeText(context, "支付异常", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    // Only the order id is handed to UPPayAssistEx, and the last argument is fixed
                    // at "00".
                    String orderId = payparam.getOrderId();
                    UPPayAssistEx.startPay((Activity) PayTask.this.context, null, null, orderId,
                            "00");
                    break;
                // Any other type only logs. This includes 0, which is what you get when neither
                // the caller nor the server picked a type 1 to 3.
                default:
                    LogUtil.logError("未定义的储值方式");
            }
        }
    };
    BaseDialog dialog;
    // "前往认证" on the real-name warning opens the real-name dialog.
    IDCardListener idCardListener = new IDCardListener() {
        @Override
        public void needIDCard() {
            SYSDK.gotoRealname(true);
        }

        @Override
        public void cancelIDCard() {
        }
    };

    /**
     * Shown for 3000 ms through ToastHolder.SHARED.
     */
    private static void showToast(String msg) {
        ToastHolder.SHARED.showTimed(msg, 3000L);
    }

    /**
     * Only stores what one request needs. Nothing is sent until start().
     */
    public PayTask(Context context, String url, Map<String, String> params, SyPayparam payparam, PayListener listener,
                   BaseDialog dialog) {
        this.context = context;
        this.url = url;
        this.params = params;
        this.payListener = listener;
        this.payInfo = payparam;
        this.dialog = dialog;
    }

    private void sendRequest() {
        HttpClient.request(url, params, new HttpListener() {
            @Override
            public final void onStart() {
                super.onStart();
            }

            @Override
            public final void onSuccess(JSONObject data, String jsonStr) {
                super.onSuccess(data, jsonStr);
                // setSubmit() is called before the reply is checked, so it runs even for a reply
                // that cannot be parsed.
                if (dialog != null) {
                    dialog.setSubmit();
                }
                PayResponse mkRes = PayResponse.parse(data);
                // An unparsable reply shows a toast and reaches payListener as an exception.
                if (mkRes == null) {
                    showToast("服务器异常");
                    if (payListener != null) {
                        payListener.onExcetion();
                    }
                    return;
                }
                if (dialog != null) {
                    dialog.setInvalid(mkRes.isInValid());
                }
                // A non-zero state goes through this listener's own onFailure, which calls
                // setSubmit again and passes "-1" to payListener.
                if (mkRes.getState() != 0) {
                    onFailure("-1", "支付失败");
                    return;
                }
                // A VIP reply ends here after showing its reason. No payment screen opens and
                // payListener.onSuccess is not called.
                if (mkRes.isVip()) {
                    Toast.makeText(context, mkRes.getReason(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(context, mkRes.getReason(), Toast.LENGTH_SHORT).show();

                payInfo.setInitlist(mkRes.getInitlist());
                // The server numbers pay types differently from the handler. Server 1 becomes case
                // 2 (PayWebViewHelper), server 2 becomes case 1 (WechatManager), 3 stays 3, and
                // anything else stays 0.
                int tmpVal = 0;
                if (mkRes.getPayType() == 1) {
                    tmpVal = 2;
                } else if (mkRes.getPayType() == 2) {
                    tmpVal = 1;
                } else if (mkRes.getPayType() == 3) {
                    tmpVal = 3;
                }
                // A type the caller already set on payInfo wins, and the server's choice is used
                // only when that is 0. Example: caller type 3 with server type 1 still goes to
                // UPPayAssistEx.
                if (payInfo.getPayType() == 0) {
                    payInfo.setPayType(tmpVal);
                }
                payInfo.setAlipayResult(mkRes.getAlipayResult());
                payInfo.setPayNotifyUrl(mkRes.getPayNotifyUrl());
                payInfo.setOrderId(mkRes.getOrderId());
                Message msg = Message.obtain();
                msg.what = payInfo.getPayType();
                Bundle data2 = new Bundle();
                data2.putSerializable("payinfo", payInfo);
                msg.setData(data2);
                // sendMessage only queues the message, so payListener is notified below without
                // waiting for the payment screen.
                PayTask.this.handler.sendMessage(msg);
                if (payListener != null) {
                    payListener.onSuccess(mkRes.getOrderId());
                }
            }

            @Override
            public final void onFailure(String error_no, String msg) {
                if (dialog != null) {
                    dialog.setSubmit();
                }
                super.onFailure(error_no, msg);
                if (payListener != null) {
                    payListener.onFailure(error_no, msg);
                }
            }

            // The server asks for a real name first (ret 98): the game hears the failure and the
            // user sees the server's reason in the real-name warning.
            @Override
            public final void onIDCard(String msg) {
                onFailure("98", msg);
                Message message = Message.obtain();
                message.getData().putInt("data", 98);
                message.getData().putString("idcardmsg", msg);
                PayTask.this.handler.sendMessage(message);
            }

            @Override
            public final void onExcetion(String msg) {
                if (dialog != null) {
                    dialog.setSubmit();
                }
                super.onExcetion(msg);
                if (payListener != null) {
                    payListener.onExcetion();
                }
            }

            @Override
            public final void onFinish() {
                super.onFinish();
                // The request fields are dropped when the call ends, so a later start() on this
                // object would pass null url and params to HttpClient.request.
                params = null;
                url = null;
            }
        });
    }

    /**
     * Built on SYSDK.getContext() rather than this task's context. Because it is non-cancelable,
     * the user must press one of the two buttons, and each one is reported to idCardListener.
     */
    private void showWarningDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SYSDK.getContext());
        builder.setTitle("温馨提示");

        builder.setPositiveButton("前往认证", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                idCardListener.needIDCard();
            }
        });
        builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                idCardListener.cancelIDCard();
            }
        });

        builder.setMessage(msg);
        builder.setCancelable(false);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * This is a non-cancelable notice, and its only button calls payListener.cancelFCM().
     */
    private void showInfoDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SYSDK.getContext());
        builder.setTitle("温馨提示");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                payListener.cancelFCM();
            }
        });

        builder.setMessage(msg);
        builder.setCancelable(false);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public final void start() {
        sendRequest();
    }
}
