package com.lorriria.driverlibrary.bean;

/**
 * Data of the game's openDebug event (no field is read).
 */
public class ConsoleBean {
}
