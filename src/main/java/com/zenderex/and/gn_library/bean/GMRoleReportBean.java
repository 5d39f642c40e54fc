/*
 * Holds a reported role, read only: its name and id, its zone, its level, its vip level and the
 * report type.
 */
package com.zenderex.and.gn_library.bean;

/**
 * Role data the game reports (enter game, role created, level up). dataType becomes the GM SDK
 * spot type; 2 is a level-up.
 */
public class GMRoleReportBean {
    private int dataType;
    private String roleName;
    private String roleId;
    private String zoneId;
    private String zoneName;
    private int roleLevel;
    /**
     * Text rather than a number, unlike roleLevel.
     */
    private String vipLevel;

    public int getDataType() {
        return dataType;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }
}
