// Stand-in for the Adjust SDK's AdjustEvent (v4 API; the SDK is not served): an event token with
// optional revenue and order id, kept in public fields for tests.
package com.adjust.sdk;

public class AdjustEvent {

    public final String token;
    public double revenue;
    public String currency;
    public String orderId;

    /**
     * No token check, unlike Adjust, which leaves a malformed-token event invalid.
     */
    public AdjustEvent(String token) {
        this.token = token;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
