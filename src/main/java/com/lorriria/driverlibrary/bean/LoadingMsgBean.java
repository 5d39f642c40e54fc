/*
 * Carries the title and message text of a loading message.
 */
package com.lorriria.driverlibrary.bean;

/**
 * Data of the game's showLoadingMsg event.
 */
public class LoadingMsgBean {
    public String title;
    public String msg;
}
