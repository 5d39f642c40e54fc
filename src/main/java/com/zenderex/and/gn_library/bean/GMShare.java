/*
 * Public fields and no methods; ModoUtil.share passes the whole object to GMSDK.share.
 */
package com.zenderex.and.gn_library.bean;

/**
 * Data of the game's "gmShare" event, handed to the GM SDK as it is.
 */
public class GMShare {
    public String shareType;
    public String content;
}
