/*
 * Carries the account id the game reports when an account is created.
 */
package com.lorriria.driverlibrary.bean;

/**
 * Data of the game's modoAccountCreate event.
 */
public class AccountBean {
    public String accountId;
}
