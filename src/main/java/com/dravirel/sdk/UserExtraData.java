/*
 * A plain holder for one role event the game submits to the user plugin through submitExtraData,
 * with dataType telling which event it is. It carries server, role, currency, VIP and power
 * values; moneyNum and power have setters but no getters here.
 */
package com.dravirel.sdk;

/**
 * Role data the game submits. dataType: 33 create role, 34 enter game, 35 level up, 36 exit,
 * 37 register.
 */
public class UserExtraData {
    /**
     * One of the codes 33 to 37 listed in the class comment; nothing in this class checks the
     * value.
     */
    private int dataType;
    /**
     * An int here, unlike the String server id in PayParams.
     */
    private int serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * The creation time is kept as a String, with no format enforced here.
     */
    private String roleCTime;
    /**
     * The level is a String here, while PayParams keeps roleLevel as an int.
     */
    private String roleLevel;
    private int moneyNum;
    private int roleVip;
    /**
     * A long, so power values above Integer.MAX_VALUE still fit.
     */
    private long power;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public int getRoleVip() {
        return roleVip;
    }

    public void setRoleVip(int roleVip) {
        this.roleVip = roleVip;
    }

    public void setPower(long power) {
        this.power = power;
    }
}
