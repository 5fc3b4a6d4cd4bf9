package com.lanvivia.bean;

import org.json.JSONObject;

/**
 * The "result" object of a login reply (/user/login, /user/reg, /user/register, /user/sms,
 * /user/sms2, /user/find, /user/edit, /user/bind, /user/shanyan, /verify/loginVerify).
 * The key names below are the protocol; the backend answers with them.
 */
public class LoginResponse {
    public static final String UID = "uid";
    public static final String USER_NAME = "userName";
    public static final String PWD = "pwd";
    public static final String TOKEN = "token";
    public static final String ACTIVE_TIME = "activeTime";
    public static final String REAL_NAME = "realName";
    public static final String ID_CARD = "idCard";
    public static final String MOBILE = "mobile";
    public static final String SDK_UID = "sdkUid";
    public static final String EXTRA_PARAM = "extraParam";
    /** Age from the real-name check: absent when unknown, negative when not real-named. */
    public static final String AGE = "age";
    /** Seconds already played today, for minors. */
    public static final String ONLINE_TIME = "onlineTime";
    /** Flags, 1 or 0. */
    public static final String NEED_BIND_PHONE = "needBindPhone";
    public static final String TRACK = "track";
    public static final String FLOAT_VIEW = "floatView";
    public static final String DECLARATION = "declaration";
    public static final String REAL_NAME_DESC = "realNameDesc";

    private JSONObject data;

    private LoginResponse(JSONObject data) {
        this.data = data;
    }

    /**
     * Returns null when there is no reply object or it carries no uid.
     */
    public static LoginResponse parse(JSONObject data) {
        if (data == null || data.optString(UID).equals("")) {
            return null;
        }
        return new LoginResponse(data);
    }

    public String getUid() {
        return data.optString(UID);
    }

    public String getUserName() {
        return data.optString(USER_NAME);
    }

    public String getPwd() {
        return data.optString(PWD);
    }

    public String getToken() {
        return data.optString(TOKEN);
    }

    public String getActiveTime() {
        return data.optString(ACTIVE_TIME);
    }

    public String getRealName() {
        return data.optString(REAL_NAME);
    }

    public String getIdCard() {
        return data.optString(ID_CARD);
    }

    public String getMobile() {
        return data.optString(MOBILE);
    }

    public String getSdkUid() {
        return data.optString(SDK_UID);
    }

    public String getExtraParam() {
        return data.optString(EXTRA_PARAM);
    }

    public boolean hasAge() {
        return data.has(AGE);
    }

    public int getAge() {
        return data.optInt(AGE);
    }

    public int getOnlineTime() {
        return data.optInt(ONLINE_TIME);
    }

    public boolean hasBoundPhone() {
        return !getMobile().equals("");
    }

    public boolean needBindPhone() {
        return data.optInt(NEED_BIND_PHONE) == 1;
    }

    public boolean isTrackEnabled() {
        return data.optInt(TRACK) == 1;
    }

    public boolean needFloatView() {
        return data.optInt(FLOAT_VIEW) == 1;
    }

    public boolean needDeclaration() {
        return data.optInt(DECLARATION) == 1;
    }

    public String getRealNameDesc() {
        return data.optString(REAL_NAME_DESC);
    }
}
