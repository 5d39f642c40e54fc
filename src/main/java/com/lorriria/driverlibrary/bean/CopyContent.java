/*
 * Carries the text the game wants placed on the clipboard.
 */
package com.lorriria.driverlibrary.bean;

/**
 * Data of the game's setClipboardData event.
 */
public class CopyContent {
    public String content;
}
