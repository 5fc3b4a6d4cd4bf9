/*
 * Filled field by field through its setters, and any value never set stays null. LoginResponse's
 * getters answer an empty string for a missing key, so a null here means the setter was not called
 * rather than an empty reply value.
 */
package com.lanvivia.bean;

/**
 * The logged-in user handed to LoginListener.onSuccess.
 */
public class UserBean {
    private String uid;
    private String userName;
    private String pwd;
    private String token;
    private String activeTime;
    private String realName;
    private String idCard;
    private String extraParam;
    private String sdkUid;
    private String mobile;
    /**
     * loginType has no matching key in LoginResponse.
     */
    private String loginType;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIDCard(String idCard) {
        this.idCard = idCard;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    public String getSdkUid() {
        return sdkUid;
    }

    public void setSdkUid(String sdkUid) {
        this.sdkUid = sdkUid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
