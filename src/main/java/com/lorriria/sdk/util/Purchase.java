/*
 * Holds a Google Play purchase's raw JSON and signature unchanged; these match the two strings
 * ModoUtil.googlePaySuccess takes. developerPayload is read out of the JSON on demand.
 */
package com.lorriria.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Google Play purchase: its original JSON and the signature over it.
 */
public class Purchase {
    private final String originalJson;
    private final String signature;

    public Purchase(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * The "developerPayload" of the original JSON, "" when absent or unreadable.
     */
    public String getDeveloperPayload() {
        try {
            // The JSON is parsed again on each call; a missing key gives the "" fallback instead
            // of throwing.
            return new JSONObject(originalJson).optString("developerPayload", "");
        } catch (JSONException e) {
            return "";
        }
    }
}
