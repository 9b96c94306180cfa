/*
 * Stand-in for the channel SDK's role bean, which no registry serves: it holds the uploaded role
 * and prints its fields.
 */
package com.junhai.base.bean;

public class Role {
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private int vipLevel;
    private int balance;
    private long roleCreateTime;
    private long roleUpdateTime;
    private String partyName;
    private long combatPower;
    private int rebirthLevel;
    private String specificServerId;
    private int serverStartTime;

    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
    public void setVipLevel(int vipLevel) { this.vipLevel = vipLevel; }
    public void setBalance(int balance) { this.balance = balance; }
    public void setRoleCreateTime(long roleCreateTime) { this.roleCreateTime = roleCreateTime; }
    public void setRoleUpdateTime(long roleUpdateTime) { this.roleUpdateTime = roleUpdateTime; }
    public void setPartyName(String partyName) { this.partyName = partyName; }
    public void setCombatPower(long combatPower) { this.combatPower = combatPower; }
    public void setRebirthLevel(int rebirthLevel) { this.rebirthLevel = rebirthLevel; }
    public void setSpecificServerId(String specificServerId) { this.specificServerId = specificServerId; }
    public void setServerStartTime(int serverStartTime) { this.serverStartTime = serverStartTime; }

    @Override
    public String toString() {
        return "Role{serverId=" + serverId + ", serverName=" + serverName + ", roleId=" + roleId
                + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", vipLevel=" + vipLevel
                + ", balance=" + balance + ", roleCreateTime=" + roleCreateTime
                + ", roleUpdateTime=" + roleUpdateTime + ", partyName=" + partyName
                + ", combatPower=" + combatPower + ", rebirthLevel=" + rebirthLevel
                + ", specificServerId=" + specificServerId + ", serverStartTime=" + serverStartTime + "}";
    }
}
