/*
 * Holds a game role's account, level, balance and server as text fields; only accountId has a
 * getter, so the other fields can be read only by code in this class.
 */
package com.dh.ulibrary.bean;

/**
 * @title 角色信息
 */
public class URoleInfo {
    private String accountId;
    private String roleId;
    private String roleName;
    /**
     * The balance, levels and creation time are all Strings, so numbers are stored unparsed in
     * whatever format the caller gives; each field is null until it is set.
     */
    private String roleBalance;
    private String roleLevel;
    private String roleVipLevel;
    private String roleCreateTime;
    private String serverId;
    private String serverName;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
