// Stand-in for the Adjust SDK's Adjust (v4 API; the SDK is not served): tracked events are printed and
// kept in Adjust.tracked; there are no Play services here, so the Google ad id is null.
package com.adjust.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Adjust {

    /** Every tracked event, in order. */
    public static final List<AdjustEvent> tracked = Collections.synchronizedList(new ArrayList<AdjustEvent>());

    public static void trackEvent(AdjustEvent event) {
        System.out.println("ADJUST " + event.token + " " + event.revenue + " " + event.currency + " " + event.orderId);
        tracked.add(event);
    }

    public static void getGoogleAdId(Context context, OnDeviceIdsRead onDeviceIdsRead) {
        onDeviceIdsRead.onGoogleAdIdRead(null);
    }
}
