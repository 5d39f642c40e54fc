/*
 * Static helpers that read device facts from the Android framework: notch detection by API level,
 * a system-language code, a millisecond timestamp, the ANDROID_ID and random UUIDs. None of them
 * keeps state, so each call reads afresh.
 */
package com.lorriria.driverlibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowInsets;

import java.util.Locale;
import java.util.UUID;

public class CommonUtil {

    /**
     * Whether the screen has a display cutout (notch). API 29+ asks the display; API 28 asks the
     * window insets, which exist only once the window is attached. Older devices: false.
     */
    public static boolean hasNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= 29) {
            // Display.getCutout() exists from API 29; null means the display has no cutout.
            return activity.getWindowManager().getDefaultDisplay().getCutout() != null;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            // getRootWindowInsets() returns null before the view is attached, for example early in
            // onCreate, and that case yields false.
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            return insets != null && insets.getDisplayCutout() != null;
        }
        return false;
    }

    /**
     * The system language as a code: 1 Chinese, 2 English, 3 any other.
     */
    public static int getLocale(Context context) {
        String language = getSysLanguage(context);
        // Only the language part is compared, so zh-CN and zh-TW both give 1.
        if ("zh".equals(language)) {
            return 1;
        }
        if ("en".equals(language)) {
            return 2;
        }
        return 3;
    }

    /**
     * The device's system language (e.g. "en"), not the one the app may have switched to.
     */
    public static String getSysLanguage(Context context) {
        // Resources.getSystem() ignores the app's own locale override, and get(0) is the top entry
        // of the user's language list.
        Locale locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        return locale.getLanguage();
    }

    /** The current time in milliseconds, as text. */
    public static String getTimeStame() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** Settings.Secure.ANDROID_ID, or "" when there is none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMyUUID() {
        // Returns a new random UUID on each call, so the value differs every time.
        return UUID.randomUUID().toString();
    }
}
