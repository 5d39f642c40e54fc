/*
 * Plain holder of engine flags and numbers; unset booleans read false and unset numbers read zero.
 */
package com.lorriria.driverlibrary.bean;

/**
 * Engine settings from the init data, copied into the Egret config.
 */
public class NativeConfigBean {
    public boolean showFPS;
    public int fpsLogTime;
    public boolean disableNativeRender;
    public boolean clearCache;
    public long loadingTimeout;
}
