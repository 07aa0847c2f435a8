/*
 * Stand-in for the Play Billing client (com.android.billingclient:billing, which no registry here
 * serves): only the members this app calls. See BillingClient for what it does.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
