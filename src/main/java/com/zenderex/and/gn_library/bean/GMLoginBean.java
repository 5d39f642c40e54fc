/*
 * Carries the result passed to GMLoginCallback.success: a token and a status flag, both set in the
 * constructor and never changed afterwards.
 */
package com.zenderex.and.gn_library.bean;

/**
 * Result of a GM SDK sign-in: the access token and whether the sign-in succeeded.
 */
public class GMLoginBean {
    private String token;
    private boolean status;

    public GMLoginBean(String token, boolean status) {
        this.token = token;
        this.status = status;
    }

    public String getToken() {
        return token;
    }

    public boolean isStatus() {
        return status;
    }
}
