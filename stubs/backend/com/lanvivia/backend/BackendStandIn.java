/*
 * Stand-in for the SDK's backend (AppConfig.baseUrl) and its tracking server (AppConfig.trackUrl),
 * not the real service: one HTTP server on a free loopback port, serving both under one root.
 * It keeps accounts, verification codes, sessions and orders in memory, checks each request's
 * sign as Utils.signParams makes it, reads the AES body where the client sends one (and answers
 * in kind), and answers in the shape HttpTask reads: {"result":{"ret":"0",...},"msg":"..."} with
 * the keys of LoginResponse and PayResponse. Verification codes are "sent" to outbox, tracking
 * posts are kept in tracked, orders in orders (none is ever paid). It also serves the agreement
 * pages, the user-center and customer pages, the pay pages an order points at and the update
 * file. Tests (and the start command) call start() and point AppConfig's URLs at what it returns.
 */
package com.lanvivia.backend;

import com.lanvivia.bean.LoginResponse;
import com.lanvivia.http.HttpRequest;
import com.lanvivia.task.PayResponse;
import com.lanvivia.util2.Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BackendStandIn {

    /** A verification code "sent" by SMS. codeType: 1 register, 2 login, 3 find password, 5 bind. */
    public static final class Sms {
        public final String phone;
        public final String codeType;
        public final String code;

        Sms(String phone, String codeType, String code) {
            this.phone = phone;
            this.codeType = codeType;
            this.code = code;
        }
    }

    /** A tracking post as it arrived: its path (e.g. "/sdk/login") and its params. */
    public static final class Post {
        public final String path;
        public final Map<String, String> params;

        Post(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    private static final class Account {
        String uid, userName, pwd, phone = "", token = "", realName = "", idCard = "";
        String channelUid = "";
        long regTime = System.currentTimeMillis() / 1000;
        boolean fresh = true;
    }

    private interface Endpoint {
        JSONObject answer(Map<String, String> p) throws Exception;
    }

    /** A refusal: its ret and message go into the reply. */
    private static final class Refusal extends Exception {
        final String ret;

        Refusal(String ret, String msg) {
            super(msg);
            this.ret = ret;
        }
    }

    public static final List<Sms> outbox = new CopyOnWriteArrayList<>();
    public static final List<Post> tracked = new CopyOnWriteArrayList<>();
    /** Each order's fields (orderId, userId, money, productId, ..., payType, state "unpaid"). */
    public static final List<Map<String, String>> orders = new CopyOnWriteArrayList<>();
    /** Server setting: third-party accounts without a phone are asked to bind one. */
    public static volatile boolean askBindPhone = false;
    /** Minutes a minor or an account without real name may play a day. */
    public static final int FCM_LIMIT_MINUTES = 60;

    private static final Map<String, Endpoint> API = new HashMap<>();
    private static final List<Account> accounts = new ArrayList<>();
    private static final Map<String, String[]> codes = new HashMap<>();
    private static final Map<String, Integer> onlineMinutes = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static HttpServer server;
    private static String baseUrl;
    private static int uidSeq = 100000;
    private static int orderSeq = 0;
    private static String updateBuild = "";
    private static String updateMsg = "";

    static {
        API.put("/user/init", BackendStandIn::init);
        API.put("/user/oaid", p -> ok("成功"));
        API.put("/user/privacy", p -> privacy());
        API.put("/user/login", BackendStandIn::login);
        API.put("/user/reg", BackendStandIn::quickRegister);
        API.put("/user/register", BackendStandIn::phoneRegister);
        API.put("/user/getcode", BackendStandIn::getCode);
        API.put("/user/sms", BackendStandIn::smsLogin);
        API.put("/user/sms2", BackendStandIn::smsLogin);
        API.put("/user/edit", BackendStandIn::editPassword);
        API.put("/user/find", BackendStandIn::findPassword);
        API.put("/user/bind", BackendStandIn::bindPhone);
        API.put("/user/realname", BackendStandIn::realName);
        API.put("/user/shanyan", BackendStandIn::shanYan);
        API.put("/user/fcm", BackendStandIn::fcm);
        API.put("/user/getpn", BackendStandIn::getPn);
        API.put("/verify/loginVerify", BackendStandIn::loginVerify);
        API.put("/appstore/order", BackendStandIn::order);
        API.put("/sdk/init", BackendStandIn::trackInit);
        for (String path : new String[]{"/sdk/rta", "/sdk/reg", "/sdk/login", "/sdk/roleData", "/sdk/roleEvent"}) {
            API.put(path, p -> ok("成功"));
        }
    }

    /** Starts the server (once) on a free loopback port; returns its base URL, http://127.0.0.1:PORT. */
    public static synchronized String start() throws java.io.IOException {
        if (server != null) {
            return baseUrl;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", BackendStandIn::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return baseUrl;
    }

    /** Stops the server and forgets everything it kept. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        outbox.clear();
        tracked.clear();
        orders.clear();
        accounts.clear();
        codes.clear();
        onlineMinutes.clear();
        updateBuild = "";
        updateMsg = "";
    }

    /** The last code sent to phone, or null. */
    public static String lastCode(String phone) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i).phone.equals(phone)) {
                return outbox.get(i).code;
            }
        }
        return null;
    }

    /** Opens an account as the service's staff would (idCard may be "" for none); returns its uid. */
    public static synchronized String addAccount(String userName, String pwd, String phone, String realName, String idCard) {
        Account a = newAccount(userName, pwd);
        a.phone = phone == null ? "" : phone;
        a.realName = realName == null ? "" : realName;
        a.idCard = idCard == null ? "" : idCard;
        a.fresh = false;
        return a.uid;
    }

    /** Publishes a new app build: /user/init then offers it (version code build) for download. */
    public static synchronized void publishUpdate(String build, String msg) {
        updateBuild = build;
        updateMsg = msg;
    }

    // ---- HTTP ----

    private static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Endpoint endpoint = API.get(path);
            if (endpoint != null && "POST".equals(ex.getRequestMethod())) {
                String body = new String(readAll(ex.getRequestBody()), "UTF-8");
                boolean cipher = HttpRequest.CIPHER_TYPE.equals(ex.getRequestHeaders().getFirst("Content-Type"));
                String reply = api(path, endpoint, cipher ? Utils.aesDecrypt(body) : body).toString();
                if (cipher) {
                    reply = Utils.aesEncrypt(reply);
                }
                send(ex, 200, cipher ? HttpRequest.CIPHER_TYPE : "application/json; charset=UTF-8", reply.getBytes("UTF-8"));
            } else {
                page(ex, path, parseForm(ex.getRequestURI().getRawQuery()));
            }
        } catch (Exception e) {
            try {
                send(ex, 500, "text/plain; charset=UTF-8", e.toString().getBytes("UTF-8"));
            } catch (Exception ignored) {
                ex.close();
            }
        }
    }

    private static synchronized JSONObject api(String path, Endpoint endpoint, String form) throws Exception {
        JSONObject reply = new JSONObject();
        if (form == null) {
            return reply.put("msg", "请求无法解密");
        }
        Map<String, String> p = parseForm(form);
        JSONObject result;
        try {
            if (!Utils.signParams(p).equals(p.get("sign"))) {
                throw new Refusal("2", "签名错误");
            }
            if (path.startsWith("/sdk/")) {
                tracked.add(new Post(path, p));
            }
            result = endpoint.answer(p);
        } catch (Refusal r) {
            result = new JSONObject().put("ret", r.ret).put("msg", r.getMessage());
        }
        reply.put("msg", result.remove("msg"));
        return reply.put("result", result);
    }

    private static void page(HttpExchange ex, String path, Map<String, String> q) throws Exception {
        if (path.startsWith("/files/update-")) {
            String build = path.substring("/files/update-".length()).replace(".apk", "");
            if (!build.equals(updateBuild)) {
                send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
                return;
            }
            send(ex, 200, "application/vnd.android.package-archive", ("update build " + build).getBytes("UTF-8"));
            return;
        }
        String title;
        String text;
        int status = 200;
        synchronized (BackendStandIn.class) {
            Account a = byToken(q.get("userId"), q.get("token"));
            Map<String, String> order = findOrder(q.get("orderId"));
            if (path.equals("/protect/user.html")) {
                title = "游戏用户协议";
                text = "本协议是您与游戏运营方之间关于使用本游戏服务的约定。注册、登录即表示您同意本协议。";
            } else if (path.equals("/protect/privacy.html")) {
                title = "游戏隐私保护政策";
                text = "我们仅为提供账号、支付与防沉迷服务收集必要的信息，并依法保护您的个人信息。";
            } else if (path.equals("/protect/child.html")) {
                title = "游戏儿童隐私保护政策及监护人需知";
                text = "未满十四周岁的儿童须在监护人同意和指导下使用本游戏。";
            } else if ((path.equals("/user/center") || path.equals("/user/customer")) && a == null) {
                status = 401;
                title = "请先登录";
                text = "登录已失效，请重新登录。";
            } else if (path.equals("/user/center")) {
                title = "用户中心";
                text = "账号：" + a.userName + "<br>UID：" + a.uid + "<br>手机：" + (a.phone.isEmpty() ? "未绑定" : a.phone)
                        + "<br>实名：" + (a.idCard.isEmpty() ? "未实名" : a.realName);
            } else if (path.equals("/user/customer")) {
                title = "客服中心";
                text = "UID：" + a.uid + "<br>区服：" + q.get("serverId") + "<br>角色：" + q.get("roleId")
                        + "<br>请描述您遇到的问题，客服将尽快回复。";
            } else if ((path.equals("/pay/alipay") || path.equals("/pay/wechat")) && order != null) {
                boolean ali = path.equals("/pay/alipay");
                title = ali ? "支付宝支付" : "微信支付";
                String link = (ali ? "alipays://platformapi/startapp?saId=10000007&orderId=" : "weixin://wap/pay?orderId=") + order.get("orderId");
                text = "订单：" + order.get("orderId") + "<br>商品：" + order.get("productName") + "<br>金额：" + order.get("money")
                        + "<br><a id=\"pay\" href=\"" + link + "\">打开" + title + "</a><script>location.href='" + link + "';</script>";
            } else {
                send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
                return;
            }
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + text + "</p></body></html>";
        send(ex, status, "text/html; charset=UTF-8", html.getBytes("UTF-8"));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    private static Map<String, String> parseForm(String form) throws Exception {
        Map<String, String> p = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return p;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return p;
    }

    // ---- endpoints ----

    private static JSONObject init(Map<String, String> p) throws Exception {
        JSONObject r = ok("成功");
        if (!updateBuild.isEmpty()) {
            r.put("cdnUrl", baseUrl + "/files/update-" + updateBuild + ".apk").put("cdnBuild", updateBuild).put("cdnMsg", updateMsg);
        }
        return r;
    }

    private static JSONObject privacy() throws Exception {
        JSONArray data = new JSONArray()
                .put(new JSONObject().put("content", "欢迎来到本游戏。请您在使用前仔细阅读"))
                .put(link("《游戏用户协议》", "/protect/user.html", "user"))
                .put(new JSONObject().put("content", "、"))
                .put(link("《游戏隐私保护政策》", "/protect/privacy.html", "privacy"))
                .put(new JSONObject().put("content", "和"))
                .put(link("《游戏儿童隐私保护政策及监护人需知》", "/protect/child.html", "child"))
                .put(new JSONObject().put("content", "，同意后方可进入游戏。"));
        JSONArray permissions = new JSONArray().put(new JSONObject()
                .put("content", "存储权限：用于保存游戏日志与更新包。")
                .put("type", "android.permission.WRITE_EXTERNAL_STORAGE"));
        return ok("成功").put("title", "用户协议与隐私政策").put("accept", "同意").put("reject", "不同意")
                .put("data", data).put("permissions", permissions);
    }

    private static JSONObject link(String content, String path, String tag) throws Exception {
        return new JSONObject().put("content", content).put("type", "link").put("url", baseUrl + path).put("tag", tag);
    }

    private static JSONObject login(Map<String, String> p) throws Exception {
        String name = p.getOrDefault("userAccount", "");
        for (Account a : accounts) {
            if ((a.userName.equals(name) || (!a.phone.isEmpty() && a.phone.equals(name))) && a.pwd.equals(p.get("pwd"))) {
                return loginReply(a, p, "登录成功");
            }
        }
        throw new Refusal("1", "账号或密码错误");
    }

    private static JSONObject quickRegister(Map<String, String> p) throws Exception {
        String name = p.getOrDefault("userAccount", "");
        checkAccountRules(name, p.get("pwd"));
        if (byName(name) != null || byPhone(name) != null) {
            throw new Refusal("1", "账号已存在");
        }
        return loginReply(newAccount(name, p.get("pwd")), p, "注册成功");
    }

    private static JSONObject phoneRegister(Map<String, String> p) throws Exception {
        String phone = p.getOrDefault("phone", "");
        checkAccountRules(phone, p.get("pwd"));
        if (byPhone(phone) != null || byName(phone) != null) {
            throw new Refusal("1", "该手机号已注册");
        }
        useCode(phone, "1", p.get("verifyCode"));
        Account a = newAccount(phone, p.get("pwd"));
        a.phone = phone;
        return loginReply(a, p, "注册成功");
    }

    private static JSONObject getCode(Map<String, String> p) throws Exception {
        String phone = p.getOrDefault("phone", "");
        String type = p.getOrDefault("codeType", "");
        if (!phone.matches("1\\d{10}")) {
            throw new Refusal("1", "请输入正确的手机号");
        }
        if (!type.matches("[1235]")) {
            throw new Refusal("1", "验证码类型错误");
        }
        if (type.equals("1") && byPhone(phone) != null) {
            throw new Refusal("101", "该手机号已注册，请直接登录");
        }
        if (type.equals("5") && byPhone(phone) != null) {
            throw new Refusal("101", "该手机号已绑定其他账号");
        }
        if (type.equals("3") && byPhone(phone) == null) {
            throw new Refusal("1", "该手机号未注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(phone + "#" + type, new String[]{code, String.valueOf(System.currentTimeMillis())});
        outbox.add(new Sms(phone, type, code));
        return ok("验证码已发送");
    }

    /** /user/sms and /user/sms2: a phone new to the service gets an account with a password made for it. */
    private static JSONObject smsLogin(Map<String, String> p) throws Exception {
        String phone = p.getOrDefault("phone", "");
        useCode(phone, "2", p.get("verifyCode"));
        Account a = byPhone(phone);
        if (a == null) {
            a = newAccount(byName(phone) == null ? phone : "sy" + (uidSeq + 1), randomPwd());
            a.phone = phone;
        }
        return loginReply(a, p, "登录成功");
    }

    private static JSONObject editPassword(Map<String, String> p) throws Exception {
        Account a = byName(p.getOrDefault("userAccount", ""));
        if (a == null || !a.pwd.equals(p.get("oldPwd"))) {
            throw new Refusal("1", "账号或原密码错误");
        }
        checkAccountRules(a.userName, p.get("newPwd"));
        a.pwd = p.get("newPwd");
        return loginReply(a, p, "密码修改成功");
    }

    private static JSONObject findPassword(Map<String, String> p) throws Exception {
        String phone = p.getOrDefault("phone", "");
        Account a = byPhone(phone);
        if (a == null) {
            throw new Refusal("1", "该手机号未注册");
        }
        checkAccountRules(a.userName, p.get("pwd"));
        useCode(phone, "3", p.get("verifyCode"));
        a.pwd = p.get("pwd");
        return loginReply(a, p, "密码已重置");
    }

    private static JSONObject bindPhone(Map<String, String> p) throws Exception {
        Account a = byName(p.getOrDefault("userAccount", ""));
        String phone = p.getOrDefault("phone", "");
        if (a == null || !a.pwd.equals(p.get("pwd"))) {
            throw new Refusal("1", "账号或密码错误");
        }
        if (!a.phone.isEmpty()) {
            throw new Refusal("1", "该账号已绑定手机");
        }
        if (byPhone(phone) != null) {
            throw new Refusal("1", "该手机号已绑定其他账号");
        }
        useCode(phone, "5", p.get("verifyCode"));
        a.phone = phone;
        return loginReply(a, p, "绑定成功");
    }

    private static JSONObject realName(Map<String, String> p) throws Exception {
        Account a = byUid(p.get("userId"));
        String pwd = p.getOrDefault("pwd", "");
        if (a == null || (!pwd.isEmpty() && !a.pwd.equals(pwd))) {
            throw new Refusal("1", "请先登录");
        }
        if (!a.idCard.isEmpty()) {
            throw new Refusal("1", "该账号已完成实名认证");
        }
        String name = p.getOrDefault("realName", "").trim();
        String idCard = p.getOrDefault("idCard", "");
        if (name.isEmpty() || age(idCard) < 0) {
            throw new Refusal("1", "姓名或身份证号有误");
        }
        a.realName = name;
        a.idCard = idCard;
        return ok("实名认证成功").put(LoginResponse.AGE, age(idCard))
                .put(LoginResponse.REAL_NAME, name).put(LoginResponse.ID_CARD, idCard);
    }

    /** The one-key token "<device>_<n>" stands for the device's phone number, which ShanYan gives the server. */
    private static JSONObject shanYan(Map<String, String> p) throws Exception {
        String token = new JSONObject(p.getOrDefault("vdata", "{}")).optString("token");
        String device = providerUser(token);
        if (device.isEmpty()) {
            throw new Refusal("1", "一键登录校验失败");
        }
        String phone = "19" + String.format("%09d", Long.parseLong(md5(device).substring(0, 12), 16) % 1000000000L);
        Account a = byPhone(phone);
        if (a == null) {
            a = newAccount(byName(phone) == null ? phone : "sy" + (uidSeq + 1), randomPwd());
            a.phone = phone;
        }
        return loginReply(a, p, "登录成功");
    }

    private static JSONObject fcm(Map<String, String> p) throws Exception {
        int min = Integer.parseInt(p.getOrDefault("min", "0"));
        String idCard = p.getOrDefault("idCard", "");
        int age = age(idCard);
        onlineMinutes.put(onlineKey(idCard, p), min);
        if (age >= 18 || min < FCM_LIMIT_MINUTES) {
            return ok("可以继续游戏");
        }
        if (age < 0) {
            throw new Refusal("98", "您的游客体验时间已用完，请完成实名认证后继续游戏");
        }
        throw new Refusal("97", "根据防沉迷规定，您今日的游戏时间已用完，请注意休息");
    }

    private static JSONObject getPn(Map<String, String> p) throws Exception {
        Account a = byToken(p.get("userId"), p.get("token"));
        if (a == null) {
            throw new Refusal("1", "请先登录");
        }
        if (a.phone.isEmpty()) {
            throw new Refusal("1", "该账号未绑定手机");
        }
        return ok("成功").put("Pn", a.phone);
    }

    /** vdata: {cpId qq/wx/wb/tap, sdkuid, token}; the user is sdkuid, or the provider user the token names. */
    private static JSONObject loginVerify(Map<String, String> p) throws Exception {
        JSONObject v = new JSONObject(p.getOrDefault("vdata", "{}"));
        String cpId = v.optString("cpId");
        if (!cpId.matches("qq|wx|wb|tap")) {
            throw new Refusal("1", "不支持的登录方式");
        }
        JSONObject tokenObject = v.optJSONObject("token");
        String user = v.optString("sdkuid");
        if (user.isEmpty()) {
            user = providerUser(tokenObject != null ? tokenObject.optString("accessToken") : v.optString("token"));
        }
        if (user.isEmpty()) {
            throw new Refusal("1", "登录校验失败");
        }
        Account a = null;
        for (Account each : accounts) {
            if (each.channelUid.equals(cpId + ":" + user)) {
                a = each;
            }
        }
        if (a == null) {
            a = newAccount(cpId + (uidSeq + 1), randomPwd());
            a.channelUid = cpId + ":" + user;
        }
        JSONObject r = loginReply(a, p, "登录成功");
        return r.put(LoginResponse.SDK_UID, user).put(LoginResponse.NEED_BIND_PHONE, askBindPhone && a.phone.isEmpty() ? 1 : 0);
    }

    private static JSONObject order(Map<String, String> p) throws Exception {
        Account a = byUid(p.get("userId"));
        if (a == null) {
            throw new Refusal("1", "请先登录");
        }
        if (a.idCard.isEmpty()) {
            throw new Refusal("98", "根据国家规定，充值前请先完成实名认证");
        }
        double money;
        try {
            money = Double.parseDouble(p.getOrDefault("money", ""));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (money <= 0) {
            throw new Refusal("1", "订单金额有误");
        }
        String payType = p.getOrDefault("payType", "").matches("[123]") ? p.get("payType") : "1";
        String orderId = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", ++orderSeq);
        Map<String, String> order = new LinkedHashMap<>();
        order.put("orderId", orderId);
        for (String key : new String[]{"userId", "money", "productId", "productName", "roleId", "roleName", "roleLevel",
                "roleVip", "serverId", "serverName", "extraInfo", "notifyUrl"}) {
            order.put(key, p.getOrDefault(key, ""));
        }
        order.put("payType", payType);
        order.put("state", "unpaid");
        orders.add(order);
        JSONObject r = ok("下单成功").put(PayResponse.STATE, 0).put(PayResponse.INVALID, 0).put(PayResponse.VIP, 0)
                .put(PayResponse.REASON, "订单已创建，请完成支付").put(PayResponse.ORDER_ID, orderId)
                .put(PayResponse.PAY_TYPE, Integer.parseInt(payType));
        if (payType.equals("1")) {
            r.put(PayResponse.ALIPAY_RESULT, baseUrl + "/pay/alipay?orderId=" + orderId);
        } else if (payType.equals("2")) {
            r.put(PayResponse.PAY_NOTIFY_URL, baseUrl + "/pay/wechat?orderId=" + orderId);
        }
        return r;
    }

    /** muid: the device's id made from whichever device ids the request carries. */
    private static JSONObject trackInit(Map<String, String> p) throws Exception {
        String ids = p.getOrDefault("imei", "") + p.getOrDefault("oaid", "") + p.getOrDefault("androidId", "") + p.getOrDefault("deviceId", "");
        if (ids.isEmpty()) {
            ids = p.getOrDefault("deviceType", "") + p.getOrDefault("bundleId", "");
        }
        return ok("成功").put("data", new JSONObject().put("muid", md5(ids)));
    }

    // ---- accounts, codes ----

    private static JSONObject loginReply(Account a, Map<String, String> p, String msg) throws Exception {
        a.token = md5(a.uid + ":" + a.pwd + ":" + System.nanoTime());
        int age = age(a.idCard);
        Integer minutes = onlineMinutes.get(onlineKey(a.idCard, p));
        JSONObject r = ok(msg).put(LoginResponse.UID, a.uid).put(LoginResponse.USER_NAME, a.userName)
                .put(LoginResponse.PWD, a.pwd).put(LoginResponse.TOKEN, a.token)
                .put(LoginResponse.ACTIVE_TIME, String.valueOf(a.regTime)).put(LoginResponse.REAL_NAME, a.realName)
                .put(LoginResponse.ID_CARD, a.idCard).put(LoginResponse.MOBILE, a.phone)
                .put(LoginResponse.AGE, age).put(LoginResponse.ONLINE_TIME, age >= 18 || minutes == null ? 0 : minutes * 60)
                .put(LoginResponse.TRACK, a.fresh ? 1 : 0).put(LoginResponse.FLOAT_VIEW, 1)
                .put(LoginResponse.DECLARATION, a.idCard.isEmpty() ? 1 : 0)
                .put(LoginResponse.REAL_NAME_DESC, a.idCard.isEmpty() ? "未实名账号每日限玩" + FCM_LIMIT_MINUTES + "分钟，且不能充值" : "");
        a.fresh = false;
        return r;
    }

    private static Account newAccount(String userName, String pwd) {
        Account a = new Account();
        a.uid = String.valueOf(++uidSeq);
        a.userName = userName;
        a.pwd = pwd;
        accounts.add(a);
        return a;
    }

    private static void checkAccountRules(String name, String pwd) throws Refusal {
        if (name.length() < 6 || name.length() > 15) {
            throw new Refusal("1", "请输入6-15位用户名");
        }
        if (pwd == null || pwd.length() < 6 || pwd.length() > 30) {
            throw new Refusal("1", "请输入6-30位密码");
        }
    }

    /** The code must be the last one sent to phone for codeType, within 5 minutes; it is used up. */
    private static void useCode(String phone, String type, String code) throws Refusal {
        String[] sent = codes.get(phone + "#" + type);
        if (sent == null || !sent[0].equals(code) || System.currentTimeMillis() - Long.parseLong(sent[1]) > 300000) {
            throw new Refusal("1", "验证码错误或已过期");
        }
        codes.remove(phone + "#" + type);
    }

    private static Account byName(String name) {
        for (Account a : accounts) {
            if (a.userName.equals(name)) {
                return a;
            }
        }
        return null;
    }

    private static Account byPhone(String phone) {
        for (Account a : accounts) {
            if (!phone.isEmpty() && a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    private static Account byUid(String uid) {
        for (Account a : accounts) {
            if (a.uid.equals(uid)) {
                return a;
            }
        }
        return null;
    }

    private static Account byToken(String uid, String token) {
        Account a = byUid(uid);
        return a != null && !a.token.isEmpty() && a.token.equals(token) ? a : null;
    }

    private static Map<String, String> findOrder(String orderId) {
        for (Map<String, String> order : orders) {
            if (order.get("orderId").equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    /** Today's online minutes are kept per id card, or per device where there is none. */
    private static String onlineKey(String idCard, Map<String, String> p) {
        return LocalDate.now() + "#" + (idCard.isEmpty() ? "device:" + p.getOrDefault("deviceId", "") : idCard);
    }

    /** Age from an 18-digit id card's birth date, or -1 where it is not one. */
    private static int age(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return -1;
        }
        try {
            LocalDate birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? -1 : Period.between(birth, LocalDate.now()).getYears();
        } catch (Exception e) {
            return -1;
        }
    }

    /** A sign-in provider's token "<user>_<n>" names its user; the part before the last "_". */
    private static String providerUser(String token) {
        int cut = token == null ? -1 : token.lastIndexOf('_');
        return cut <= 0 ? "" : token.substring(0, cut);
    }

    private static String randomPwd() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            sb.append("abcdefghijkmnpqrstuvwxyz23456789".charAt(RANDOM.nextInt(32)));
        }
        return sb.toString();
    }

    private static JSONObject ok(String msg) throws Exception {
        return new JSONObject().put("ret", "0").put("msg", msg);
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
