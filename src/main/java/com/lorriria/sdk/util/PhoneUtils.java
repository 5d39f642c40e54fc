/*
 * Reads the SIM and network country codes from TelephonyManager. A missing service or a null code
 * is turned into "", so callers never get null.
 */
package com.lorriria.sdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Country codes from the telephony service; "" when there is none.
 */
public class PhoneUtils {

    public static String getSimCountryIso(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A device without the telephony service gives a null manager, which falls through to "".
        String iso = tm == null ? null : tm.getSimCountryIso();
        return iso == null ? "" : iso;
    }

    public static String getNetworkCountryIso(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm == null ? null : tm.getNetworkCountryIso();
        return iso == null ? "" : iso;
    }
}
