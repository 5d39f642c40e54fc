/*
 * Carries a share request with several targets: a list of share types, a content type code, and
 * the content, title, description and system texts.
 */
package com.lorriria.driverlibrary.bean;

import java.util.List;

/**
 * Data of the game's moreShare event.
 */
public class ModoShareBean {
    /**
     * A raw List, so the reader casts each element; OneShareBean holds a single shareType String
     * instead.
     */
    private List shareType;
    private int contentType;
    private String shareContent;
    private String shareTitle;
    private String shareDes;
    private String systemContent;

    public List getShareType() {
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
