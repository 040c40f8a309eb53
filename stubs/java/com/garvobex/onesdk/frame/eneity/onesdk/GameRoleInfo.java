// Stand-in for the publisher's OneSDK role report (GameRoleInfo), which can't be had here.
package com.garvobex.onesdk.frame.eneity.onesdk;

public class GameRoleInfo {
    private int type;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String serverId;
    private String serverName;
    private long roleCTime;
    private long registerTime;
    private String loginTime;
    private String lastLogoutTime;

    public void setType(int type) {
        this.type = type;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public void setLastLogoutTime(String lastLogoutTime) {
        this.lastLogoutTime = lastLogoutTime;
    }

    @Override
    public String toString() {
        return "GameRoleInfo{type=" + type
                + ", roleId=" + roleId
                + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel
                + ", serverId=" + serverId
                + ", serverName=" + serverName
                + ", roleCTime=" + roleCTime
                + ", registerTime=" + registerTime
                + ", loginTime=" + loginTime
                + ", lastLogoutTime=" + lastLogoutTime + "}";
    }
}
