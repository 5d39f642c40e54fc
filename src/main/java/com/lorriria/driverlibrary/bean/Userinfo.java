/*
 * Extends the SDK user model with an app id, which is stored and read through a plain getter and
 * setter.
 */
package com.lorriria.driverlibrary.bean;

import com.lorriria.sdk.bean.ModoUserinfo;

/**
 * A Modo user with the app id it signed in to.
 */
public class Userinfo extends ModoUserinfo {
    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
