package com.lanvivia.http;

import static org.junit.Assert.assertEquals;

import com.dravirel.support.NewProcessRunner;
import com.dravirel.support.Sdk;
import com.lanvivia.AppConfig;
import com.lanvivia.api.SYSDK;
import com.lanvivia.api.SysdkTest;
import com.lanvivia.backend.BackendStandIn;
import com.lanvivia.listener.InitSdkListener;
import com.lanvivia.task.InitRequestTask;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

/** The channel SDK's request protocol (HttpTask: signing, reply routing) against the backend stand-in. */
@RunWith(NewProcessRunner.class)
public class ProtocolTest {
    /** Records an HttpListener's callbacks in order. */
    static class Rec extends HttpListener implements InitSdkListener {
        final List<String> got = new ArrayList<>();

        @Override public void onSuccess(JSONObject data, String msg) { got.add("success " + msg); }
        @Override public void onFailure(String no, String msg) { got.add("failure " + no + " " + msg); }
        @Override public void onIDCard(String msg) { got.add("idcard " + msg); }
        @Override public void onFCMLimit(String msg) { got.add("fcm " + msg); }
        @Override public void onFinish() { got.add("finish"); }
    }

    static String request(String path, Map<String, String> params) {
        Rec rec = new Rec();
        HttpClient.request(AppConfig.baseUrl + path, params, rec);
        Sdk.waitFor(() -> rec.got.contains("finish"));
        return rec.got.toString();
    }

    @Test
    public void aSignedRequestIsAccepted() throws Exception {
        SysdkTest.start();
        Map<String, String> p = new HashMap<>(Map.of("phone", "13500000001", "codeType", "2"));
        assertEquals("[success 验证码已发送, finish]", request("/user/getcode", p));
    }

    @Test
    public void repliesAreRoutedByRet() throws Exception {
        SysdkTest.start();
        // no account saved yet: no id card or reg time goes with a request
        SYSDK.loginTrack("x");
        Sdk.waitFor(() -> SysdkTest.tracked("/sdk/login").size() == 1);
        Map<String, String> sent = SysdkTest.tracked("/sdk/login").get(0);
        assertEquals("", sent.get("idCard") + sent.get("regTime"));
        assertEquals("[failure 1 账号或密码错误, finish]", request("/user/login", new HashMap<>(Map.of("userAccount", "nobody1", "pwd", "nothing1"))));
        assertEquals("[idcard 您的游客体验时间已用完，请完成实名认证后继续游戏, finish]", request("/user/fcm", new HashMap<>(Map.of("min", "60"))));
        // a minor logged in: the saved id card goes with the request
        String n = SysdkTest.name();
        BackendStandIn.addAccount(n, "secret99", "", "小明", SysdkTest.idCard(15));
        SysdkTest.customLogin(n, "secret99");
        assertEquals("[fcm 根据防沉迷规定，您今日的游戏时间已用完，请注意休息, finish]", request("/user/fcm", new HashMap<>(Map.of("min", "60"))));
        // InitRequestTask hands a refusal on
        Rec init = new Rec();
        new InitRequestTask(SYSDK.getContext(), AppConfig.baseUrl + "/user/getpn", null, init).start();
        Sdk.waitFor(() -> init.got.contains("finish"));
        assertEquals("[failure 1 请先登录, finish]", init.got.toString());
        // a reply that is not JSON: no result, the user is told, later requests go to the other host
        AppConfig.backupUrl = "http://backup.invalid";
        assertEquals("[finish]", request("/protect/user.html", null));
        assertEquals("网络连接失败,请重新尝试", ShadowToast.getTextOfLatestToast());
        assertEquals("http://backup.invalid", AppConfig.baseUrl);
    }
}
