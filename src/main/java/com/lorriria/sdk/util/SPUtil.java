/*
 * Wraps the private preferences file "modo_sp". Its getters default to "" and false, and its
 * setters save through apply. getInstance builds a fresh wrapper on each call, and the protected
 * constructor lets subclasses share the same file.
 */
package com.lorriria.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file "modo_sp". driverlibrary's SPUtil extends this class, so both
 * read and write the same file.
 */
public class SPUtil {
    private static final String SP_NAME = "modo_sp";
    protected SharedPreferences sp;

    protected SPUtil(Context context) {
        // Uses the application context, so the wrapper never holds an activity.
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Android caches the preferences object per file, so a new wrapper per call is cheap.
     */
    public static SPUtil getInstance(Context context) {
        return new SPUtil(context);
    }

    /**
     * Returns "" for a missing key, never null.
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getString already sees the value.
        sp.edit().putString(key, value).apply();
    }

    /**
     * Returns false for a missing key.
     */
    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
