/*
 * One public ad id; ModoUtil.showAD passes the whole object to GMSDK.showAd.
 */
package com.zenderex.and.gn_library.bean;

/**
 * Data of the game's "playVideo" event: the ad to show.
 */
public class GMShowAdBean {
    public String adId;
}
