/*
 * Holds one Modo account as the server returns it. ModoLoginHttp fills it with Gson from the data
 * of a ModoBaseJson answer, and ModoUtil.authen reads its openId. Gson matches fields to JSON keys
 * by name, so renaming a field breaks that mapping.
 */
package com.lorriria.sdk.bean;

/**
 * A Modo account as the server answers it. isNameAuth is ModoContents.NAME_AUTH_NONE or NAME_AUTH_HAS.
 */
public class ModoUserinfo {
    private String headImgUrl;
    /**
     * An int, so when the answer leaves out the key Gson keeps the default 0.
     */
    private int isNameAuth;
    private String nickName;
    /**
     * ModoUtil.authen passes "" in its place when it is null.
     */
    private String openId;
    private String phone;
    private String signature;
    /**
     * Kept as text, exactly as the server sends it.
     */
    private String timestamp;
    private String token;

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public int getIsNameAuth() {
        return isNameAuth;
    }

    public void setIsNameAuth(int isNameAuth) {
        this.isNameAuth = isNameAuth;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
