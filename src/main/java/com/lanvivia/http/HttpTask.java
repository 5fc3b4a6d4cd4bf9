/*
 * Runs one HTTP request on a background thread and hands the server's JSON reply to an
 * HttpListener. onPreExecute fills the params map with app, device and anti-addiction fields and a
 * signature. doInBackground then sends those params AES-encrypted, or as a form when encryption
 * returns null, and returns the body of a 200 response. onPostExecute parses that body, decrypting
 * it if it is not JSON, and dispatches on result.ret. A thrown request or parse error calls
 * restartSdk, which swaps AppConfig.baseUrl between the default and backup hosts and posts to a
 * main-thread handler.
 */
package com.lanvivia.http;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.lanvivia.AppConfig;
import com.lanvivia.api.SYSDK;
import com.lanvivia.util2.AccountStore;
import com.lanvivia.util2.StringUtils;
import com.lanvivia.util2.Utils;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Raw AsyncTask: the arguments given to execute are ignored, since doInBackground reads only the
 * fields set in the constructor and onPreExecute.
 */
public final class HttpTask extends AsyncTask {

    private String url;
    /**
     * Filled in place by onPreExecute, so a map passed by the caller gains the added keys;
     * replaced with a new map when null.
     */
    private Map<String, String> params;
    /**
     * May be null; every callback call is guarded by a null check.
     */
    private HttpListener listener;

    /**
     * Bound to the main looper so the toast can be shown even when restartSdk runs on the
     * background thread of doInBackground. A what of 0 shows the connection-failure toast; any
     * other value is only logged.
     */
    @SuppressLint({"HandlerLeak", "SetJavaScriptEnabled"})
    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public final void handleMessage(Message msg) {
            int what = msg.what;
            System.out.println("handleMessage,:what" + what);
            if (what == 0) {
                //网络异常
                Toast toast = Toast.makeText(SYSDK.getContext(), "网络连接失败,请重新尝试",
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            Log.i("SYSDK", "HandlerLeak what " + what);
        }

    };


    /**
     * The params map is kept as given, not copied.
     */
    public HttpTask(String url, Map<String, String> params, HttpListener listener) {
        this.url = url;
        this.params = params;
        this.listener = listener;
    }

    /**
     * Alternates hosts: when baseUrl equals defaultBaseUrl it becomes backupUrl, and any other
     * value becomes defaultBaseUrl. This task's own url was fixed at construction, so the switch
     * does not change it.
     */
    private void restartSdk() {
        Log.i("SYSDK", "reStartSDK");
        int what = 0;
        try {
            // A null baseUrl throws here, and the catch sets what to 1, so the handler logs
            // without a toast; otherwise what stays 0 and the toast is shown.
            if (AppConfig.baseUrl.equals(AppConfig.defaultBaseUrl)) {
                // 是首选域名，切换备用域名
                AppConfig.baseUrl = AppConfig.backupUrl;
            } else {
                // 是备用域名，切换首选域名
                AppConfig.baseUrl = AppConfig.defaultBaseUrl;
            }
        } catch (Exception e) {
            Log.i("SYSDK", "reStartSDK:" + e);
            what = 1;
        }
        //重启sdk
        Message msg = new Message();
        // Posted to the handler rather than shown directly because this may be called from
        // doInBackground, off the main thread.
        msg.what = what;
        handler.sendMessage(msg);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // onStart runs on the main thread before any parameters are built or sent.
        if (listener != null) {
            listener.onStart();
        }

        //处理参数
        if (params == null) {
            params = new HashMap<>();
        }

        SYSDK.getShareInfo();
        // Stored values default to empty strings, so regTime and idCard are sent even when nothing
        // is stored, unless the caller already supplied them.
        String idCard = AccountStore.getValue(AccountStore.StoreKey.idCardKey, "");
        String regTime = AccountStore.getValue(AccountStore.StoreKey.regTimeKey, "");

        params.put("bundleId", SYSDK.getPackageName());
        params.put("versionName", SYSDK.getVersionName());
        params.put("appBuild", SYSDK.getVersionCode() + "");
        params.put("appKey", SYSDK.getAppKey());
        params.put("trackKey", SYSDK.getTrackKey());
        // The five device identifiers are added only when privacy acceptance is not required or
        // has been given; otherwise the request carries none of them.
        if (!SYSDK.isNeedAcceptPrivacy() || SYSDK.privacyAccepted) {
            // 设备信息
            if (SYSDK.isDebug()) {
                Log.i("SYSDK", "HttpTask getDeviceId, url=" + Uri.parse(url).getPath());
            }
            params.put("deviceId", SYSDK.getDeviceId());
            params.put("mac", SYSDK.getMAC());
            params.put("imei", SYSDK.getIMEI());
            params.put("androidId", SYSDK.getANDROID());
            params.put("oaid", SYSDK.getOAID());
        }
        params.put("systemVersion", "Android:" + Build.VERSION.RELEASE);//系统版本号
        params.put("os", "0");
        params.put("deviceType", Build.BRAND + Build.MODEL);
        params.put("useagent", Utils.getUserAgent());
        // Whole seconds by integer division, e.g. 5999 ms gives "5".
        params.put("time", "" + System.currentTimeMillis() / 1000);//时间戳 秒

        // 防沉迷
        if (!params.containsKey("regTime")) {
            params.put("regTime", regTime);
        }
        // The signature added next is computed from the map as it stands at that point, so every
        // field must be put before it.
        if (!params.containsKey("idCard")) {
            params.put("idCard", idCard);
        }

        //生成签名
        params.put("sign", Utils.signParams(params));
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        try {
            // The parameter string includes the sign entry added in onPreExecute.
            String plainStr = Utils.mapToUrlParams(params);
            if (SYSDK.isDebug()) {
                Log.i("SYSDK", "urlParams=" + plainStr);
            }

            HttpRequest request;
            String cipherStr = Utils.aesEncrypt(plainStr);
            // A null from encryption falls back to sending the params map as a form; otherwise
            // only the ciphertext is sent as the body.
            if (cipherStr == null) {
                // use map params
                request = HttpRequest
                        .create(url)
                        .addHeader("User-Agent", Utils.getUserAgent())
                        .init()
                        .build()
                        .form(params);
            } else {
                // use aes params
                request = HttpRequest
                        .create(url)
                        .addHeader("User-Agent", Utils.getUserAgent())
                        .init()
                        .build()
                        .body(cipherStr);
            }
            // Only a 200 with a non-empty body yields a result; any other status or an empty body
            // returns null without switching hosts.
            if (request.getStatusCode() == HttpURLConnection.HTTP_OK) {
                String strResult = request.readString(request.getStream());
                if (!TextUtils.isEmpty(strResult)) {
                    return strResult;
                }
            }
        } catch (Exception e) {
            // Any exception while encrypting, connecting or reading lands here, swaps hosts
            // through restartSdk and leaves null as the result.
            Log.i("SYSDK", "url=" + url + " doInBackground:" + e);
            restartSdk();
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Runs on the main thread with the String or null returned by doInBackground.
        String strResult = (String) result;
        super.onPostExecute(strResult);
        if (SYSDK.isDebug()) {
            Log.i("SYSDK", "url=" + url + " onPostExecute result:" + strResult);
        }
        // A null or empty result ends with onFinish alone and no onFailure, so onFinish without an
        // earlier callback marks a request that got no reply.
        if (TextUtils.isEmpty(strResult)) {
            if (listener != null) {
                listener.onFinish();
            }
            return;
        }

        // Plain JSON is tried first; if parsing fails, the text is decrypted and, when that yields
        // a non-empty string, parsed below instead. If decryption gives null or empty, the
        // original text is parsed again, throws, and reaches the catch that calls restartSdk.
        JSONObject data = null;
        try {
            // use map params
            data = new JSONObject(strResult);
        } catch (Exception e) {
            Log.i("SYSDK", "result not json, try use aes decrypt");
            // use aes params
            String strResultDecrypt = Utils.aesDecrypt(strResult);
            if (strResultDecrypt != null && !strResultDecrypt.equals("")) {
                if (SYSDK.isDebug()) {
                    Log.i("SYSDK", "use aes decrypt result=" + strResultDecrypt);
                }
                strResult = strResultDecrypt;
            }
        }
        try {
            if (data == null) {
                data = new JSONObject(strResult);
            }
            // Dispatch on result.ret: "98" goes to onIDCard, "97" to onFCMLimit, "0" to onSuccess
            // with the result object, and anything else to onFailure with that code. A missing ret
            // reads as "", so {"result":{}} ends in onFailure("", msg).
            if (data.has("result")) {
                // Throws if result is not a JSON object, which the catch turns into a host switch.
                JSONObject result2 = data.getJSONObject("result");
                String ret = result2.optString("ret");
                if (TextUtils.equals(ret, "98")) {
                    if (listener != null) {
                        listener.onIDCard(data.optString("msg"));
                    }
                } else if (TextUtils.equals(ret, "97")) {
                    if (listener != null) {
                        listener.onFCMLimit(data.optString("msg"));
                    }
                } else {
                    // msg is read from the top level, not from result; only onSuccess and
                    // onFailure get the default text when it is blank, while onIDCard and
                    // onFCMLimit may receive an empty string.
                    String msg = data.optString("msg");
                    if (StringUtils.isBlank(msg)) {
                        msg = "网络异常，请稍后再试";
                    }
                    if (TextUtils.equals(ret, "0")) {
                        if (listener != null) {
                            listener.onSuccess(result2, msg);
                        }
                    } else {
                        if (listener != null) {
                            listener.onFailure(ret, msg);
                        }
                    }
                }
            } else {
                // A reply without a result key is reported as a failure with an empty code.
                String msg = data.optString("msg");
                if (StringUtils.isBlank(msg)) {
                    msg = "网络异常，请稍后再试";
                }
                if (listener != null) {
                    listener.onFailure("", msg);
                }
            }
        } catch (Exception e) {
            // Exceptions thrown by listener callbacks inside the try also reach this catch and
            // switch hosts.
            e.printStackTrace();
            Log.i("SYSDK", "onPostExecute Exception:" + e);

            restartSdk();
        }
        // Reached on every path past the empty check, including after a caught exception, so each
        // started request ends with onFinish.
        if (listener != null) {
            listener.onFinish();
        }
    }

    // Same handling as onPostExecute, taking the response text directly
    private void handleResult(String strResult) {
        // Unlike onPostExecute, the text arrives already as a String, so no cast is needed; null
        // or empty still ends with onFinish alone.
        super.onPostExecute(strResult);
        if (SYSDK.isDebug()) {
            Log.i("SYSDK", "url=" + url + " onPostExecute result:" + strResult);
        }
        if (TextUtils.isEmpty(strResult)) {
            if (listener != null) {
                listener.onFinish();
            }
            return;
        }

        JSONObject data = null;
        try {
            data = new JSONObject(strResult);
        } catch (Exception e) {
            Log.i("SYSDK", "result not json, try use aes decrypt");
            String strResultDecrypt = Utils.aesDecrypt(strResult);
            if (strResultDecrypt != null && !strResultDecrypt.equals("")) {
                if (SYSDK.isDebug()) {
                    Log.i("SYSDK", "use aes decrypt result=" + strResultDecrypt);
                }
                strResult = strResultDecrypt;
            }
        }
        try {
            if (data == null) {
                data = new JSONObject(strResult);
            }
            if (data.has("result")) {
                JSONObject result2 = data.getJSONObject("result");
                String ret = result2.optString("ret");
                if (TextUtils.equals(ret, "98")) {
                    if (listener != null) {
                        listener.onIDCard(data.optString("msg"));
                    }
                } else if (TextUtils.equals(ret, "97")) {
                    if (listener != null) {
                        listener.onFCMLimit(data.optString("msg"));
                    }
                } else {
                    String msg = data.optString("msg");
                    if (StringUtils.isBlank(msg)) {
                        msg = "网络异常，请稍后再试";
                    }
                    if (TextUtils.equals(ret, "0")) {
                        if (listener != null) {
                            listener.onSuccess(result2, msg);
                        }
                    } else {
                        if (listener != null) {
                            listener.onFailure(ret, msg);
                        }
                    }
                }
            } else {
                String msg = data.optString("msg");
                if (StringUtils.isBlank(msg)) {
                    msg = "网络异常，请稍后再试";
                }
                if (listener != null) {
                    listener.onFailure("", msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("SYSDK", "onPostExecute Exception:" + e);

            restartSdk();
        }
        if (listener != null) {
            listener.onFinish();
        }
    }
}
