/*
 * Holds the agreement answer in a boxed Integer, which stays null until it is set.
 */
package com.lorriria.driverlibrary.bean;

/**
 * Data of the game's modoAgreeAppAgreement event: 1 agreed, 0 not.
 */
public class AgreeBean {
    private Integer agree;

    public Integer getAgree() {
        return agree;
    }
}
