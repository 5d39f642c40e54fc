/*
 * Static readers of device facts: build model, brand and OS release, the preferred ABI, total RAM,
 * display pixels and the active network type. Each call queries the framework afresh and keeps no
 * state.
 */
package com.lorriria.driverlibrary.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class DeviceUtil {

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The preferred ABI, e.g. arm64-v8a. */
    public static String getDeviceCpu() {
        // SUPPORTED_ABIS is ordered by preference, so index 0 is the primary ABI; an empty array
        // yields an empty string.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /** Total RAM in MB, as text. */
    public static String getDeviceRam(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // Converts bytes to megabytes by integer division, so 3,900,000,000 bytes gives 3719.
        return String.valueOf(info.totalMem / (1024 * 1024));
    }

    public static int deviceHeight(Context context) {
        // These are the pixels of the current display metrics, so height and width swap with the
        // orientation.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int deviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** "wifi", "mobile", "other" (e.g. ethernet) or "none" when not connected. */
    public static String getDeviceNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo() returns null when no network is active; both null and not
        // connected give none.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        return "other";
    }
}
