// Stand-in for the Adjust SDK's OnDeviceIdsRead (v4 API; the SDK is not served).
package com.adjust.sdk;

public interface OnDeviceIdsRead {
    void onGoogleAdIdRead(String googleAdId);
}
