/*
 * Holds, read only, the three strings ModoUtil.sendRegistrationGift takes: server id, role id and
 * extra.
 */
package com.zenderex.and.gn_library.bean;

/**
 * Data of the game's "sendPreRegistrationGoods" event: where the pre-registration gift goes.
 */
public class GMSendPreRegBean {
    private String serverId;
    private String roleId;
    private String extra;

    public String getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getExtra() {
        return extra;
    }
}
