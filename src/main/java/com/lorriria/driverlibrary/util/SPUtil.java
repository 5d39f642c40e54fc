/*
 * A subclass that adds only a factory: each getInstance call builds a new wrapper over the sdk's
 * preferences, and no instance is cached.
 */
package com.lorriria.driverlibrary.util;

import android.content.Context;

/**
 * The driver library's preferences: the sdk's SPUtil, so both read and write the same file.
 */
public class SPUtil extends com.lorriria.sdk.util.SPUtil {

    private SPUtil(Context context) {
        super(context);
    }

    public static SPUtil getInstance(Context context) {
        return new SPUtil(context);
    }
}
