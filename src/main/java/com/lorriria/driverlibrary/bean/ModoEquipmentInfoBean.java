/*
 * Collects device details through setters only, with no getters. Every value is stored as a
 * String, including RAM, screen sizes and network type, so numeric readings must be turned into
 * text before they are set.
 */
package com.lorriria.driverlibrary.bean;

/**
 * Device details sent to the game in the doJsReady reply.
 */
public class ModoEquipmentInfoBean {
    private String equipmentModel;
    private String equipmentBrand;
    private String deviceId;
    private String os;
    private String osVersion;
    private String cpuType;
    /**
     * DeviceUtil.getDeviceRam already yields total RAM in megabytes as text.
     */
    private String ram;
    /**
     * DeviceUtil.deviceHeight and deviceWidth return int pixels, which need String.valueOf before
     * they go into these fields.
     */
    private String screenHeight;
    private String screenWidth;
    private String netWorkType;

    public void setEquipmentModel(String equipmentModel) {
        this.equipmentModel = equipmentModel;
    }

    public void setEquipmentBrand(String equipmentBrand) {
        this.equipmentBrand = equipmentBrand;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setCpuType(String cpuType) {
        this.cpuType = cpuType;
    }

    public void setRam(String ram) {
        this.ram = ram;
    }

    public void setScreenHeight(String screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setNetWorkType(String netWorkType) {
        this.netWorkType = netWorkType;
    }
}
