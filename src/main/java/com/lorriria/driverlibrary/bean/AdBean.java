package com.lorriria.driverlibrary.bean;

/**
 * Data of the game's modoPlayVideo event (no field is read).
 */
public class AdBean {
}
