/*
 * Carries a share request with one target: a single shareType String in place of ModoShareBean's
 * list, with the same content type code and texts.
 */
package com.lorriria.driverlibrary.bean;

/**
 * Data of the game's oneShare event.
 */
public class OneShareBean {
    private String shareType;
    /**
     * A primitive int, so it reads 0 until it is set.
     */
    private int contentType;
    private String shareContent;
    private String shareTitle;
    private String shareDes;
    private String systemContent;

    public String getShareType() {
        return shareType;
    }

    public int getContentType() {
        return contentType;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDes() {
        return shareDes;
    }

    public String getSystemContent() {
        return systemContent;
    }
}
