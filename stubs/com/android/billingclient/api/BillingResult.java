/*
 * Stand-in for the Play Billing client (com.android.billingclient:billing, which no registry here
 * serves): only the members this app calls. See BillingClient for what it does.
 */
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public String toString() {
        return "Response Code: " + responseCode;
    }
}
