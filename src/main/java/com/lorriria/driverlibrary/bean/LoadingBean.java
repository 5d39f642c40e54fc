/*
 * Carries a loaded count, a total, and two display texts from the game.
 */
package com.lorriria.driverlibrary.bean;

/**
 * Data of the game's runProgress event: cur of total resources loaded.
 */
public class LoadingBean {
    public int total;
    public int cur;
    public String proText;
    public String tipText;
}
