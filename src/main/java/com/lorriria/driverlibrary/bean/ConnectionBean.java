/*
 * Generic envelope whose data field takes the payload type of each event.
 */
package com.lorriria.driverlibrary.bean;

/**
 * One J2N / N2J message: {"event":..., "data":..., "err":...}.
 */
public class ConnectionBean<T> {
    public String event;
    public T data;
    public String err;
}
