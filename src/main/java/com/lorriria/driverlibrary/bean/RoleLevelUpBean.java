/*
 * Carries a role's login data; ids and level are boxed Longs that may be null when unset, and the
 * other values stay as text.
 */
package com.lorriria.driverlibrary.bean;

/**
 * Data of the game's modoRoleLogin event.
 */
public class RoleLevelUpBean {
    public Long roleId;
    public String roleName;
    public String roleServer;
    public Long roleLevel;
    public String createTime;
    public Long serverId;
    public String gameId;
    public String channelId;
    public String sdkOpenId;
    public String serverIndex;
    public String vipLevel;
}
