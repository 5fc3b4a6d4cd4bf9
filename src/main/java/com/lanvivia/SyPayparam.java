/*
 * A plain mutable holder: each field starts null (payType 0) and changes only through its setter,
 * so one object can be filled step by step and reused. Because it is Serializable, it can travel
 * in an Intent extra or a Bundle. Every field is a String or an int, both serializable; a field of
 * a non-serializable type would make writing it fail.
 */
package com.lanvivia;

import java.io.Serializable;

/**
 * Role, order, payment and event values handed to SYSDK (pay, roleDataUpload, customEvent).
 */
public class SyPayparam implements Serializable {
    /**
     * Fixed at 1 so serialized copies stay readable across builds as long as fields change
     * compatibly; change it only to reject old serialized forms.
     */
    private static final long serialVersionUID = 1L;

    private String accname;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * level, vip, regTime and money are held as text; nothing here checks or converts their
     * format, so the caller's string is passed on as given.
     */
    private String level;
    private String vip;
    private String regTime;
    private String money;
    private String productId;
    private String productName;
    private String extraInfo;
    private String notifyUrl;
    /**
     * The only numeric field; when never set it reads 0.
     */
    private int payType;
    private String orderId;
    private String alipayResult;
    private String payNotifyUrl;
    private String initlist;
    private String eventName;
    private String eventValue;

    /**
     * Getters return null for any field that was never set, not an empty string.
     */
    public String getAccname() {
        return accname;
    }

    public void setAccname(String accname) {
        this.accname = accname;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getRegTime() {
        return regTime;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public int getPayType() {
        return payType;
    }

    /**
     * Accepts any int; no range of pay types is enforced here.
     */
    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAlipayResult() {
        return alipayResult;
    }

    public void setAlipayResult(String alipayResult) {
        this.alipayResult = alipayResult;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public void setInitlist(String initlist) {
        this.initlist = initlist;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventValue() {
        return eventValue;
    }

    public void setEventValue(String eventValue) {
        this.eventValue = eventValue;
    }
}
