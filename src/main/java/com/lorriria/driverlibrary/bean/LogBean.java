/*
 * Pairs a log level string with the text of one game log line.
 */
package com.lorriria.driverlibrary.bean;

/**
 * A line the game sends through the LOG interface.
 */
public class LogBean {
    public String logLvl;
    public String text;
}
