/*
 * Three public string fields, user id, token and nickname, with no logic.
 */
package com.zenderex.and.gn_library.bean;

/**
 * The game's user info sent with "loginAccessTokenSuccess".
 */
public class GMUserInfoBean {
    public String userId;
    public String token;
    public String nickName;
}
