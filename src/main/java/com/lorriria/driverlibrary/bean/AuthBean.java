/*
 * Carries one flag telling the game whether real-name verification passed.
 */
package com.lorriria.driverlibrary.bean;

/**
 * Real-name check result sent to the game.
 */
public class AuthBean {
    public boolean isAuth;
}
