/*
 * Stand-in for the Play Billing client (com.android.billingclient:billing, which no registry here
 * serves): only the members this app calls. See BillingClient for what it does.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Connects at once and answers on the calling thread. The catalogue starts empty and a purchase
 * flow ends unpaid (USER_CANCELED, no purchase); only a test's own addProduct and setPurchase
 * calls change that. Consuming the token of a delivered purchase answers OK, once.
 */
public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private static final Map<String, ProductDetails> catalogue = new LinkedHashMap<>();
    private static Purchase nextPurchase;
    private static final List<String> owned = new ArrayList<>();

    /** Test hook: the store now sells this product at this price. */
    public static void addProduct(String productId, String productType, String formattedPrice) {
        catalogue.put(productId, new ProductDetails(productId, productType, formattedPrice));
    }

    /** Test hook: the next purchase flow for this purchase's product delivers it. */
    public static void setPurchase(Purchase purchase) {
        nextPurchase = purchase;
    }

    /** Test hook: back to an empty catalogue with nothing bought. */
    public static void reset() {
        catalogue.clear();
        owned.clear();
        nextPurchase = null;
    }

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            ProductDetails details = catalogue.get(product.getProductId());
            if (details != null && details.getProductType().equals(product.getProductType())) {
                found.add(details);
            }
        }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        Purchase purchase = nextPurchase;
        if (purchase == null || !purchase.getProducts().contains(productId)) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        } else {
            nextPurchase = null;
            owned.add(purchase.getPurchaseToken());
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        String token = params.getPurchaseToken();
        int code = owned.remove(token) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        consumeListener.onConsumeResponse(new BillingResult(code), token);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
