/*
 * Holds a name and value, read only; ModoUtil.tagEvent unpacks them into the two strings
 * GMSDK.tagEvent takes.
 */
package com.zenderex.and.gn_library.bean;

/**
 * Data of the game's "gmTagEventData" event: an event name and its value for the GM SDK.
 */
public class GMTagEventBean {
    private String eventName;
    private String eventValue;

    public String getEventName() {
        return eventName;
    }

    public String getEventValue() {
        return eventValue;
    }
}
