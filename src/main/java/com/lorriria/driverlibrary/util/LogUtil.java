/*
 * Static pass-throughs to Log.e and Log.i; String.valueOf turns a null message into the text null.
 */
package com.lorriria.driverlibrary.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log.
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
