/*
 * Stand-in for the Play Billing client (com.android.billingclient:billing, which no registry here
 * serves): only the members this app calls. See BillingClient for what it does.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/** A purchase as the store signs it: its JSON and the signature over that JSON. */
public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject parsed;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.parsed = new JSONObject(jsonPurchaseInfo);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getPurchaseToken() {
        return parsed.optString("purchaseToken");
    }

    public List<String> getProducts() {
        return Collections.singletonList(parsed.optString("productId"));
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }
}
