/*
 * Holds the fixed product identifiers offered for purchase and the credit each one grants, matched
 * by position, plus a helper that turns those identifiers into Play Billing product-detail query
 * entries.
 */
package com.dravelin.p3.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Defines application constants and pre-defined set of constants
 *
 */
public final class BillingConstants {

    /**
     * Private constructor keeps this a static holder that is never instantiated.
     */
    private BillingConstants() {
    }

    public static final String[] IN_APP_SKUS = new String[]{"com.example.p3.30l",
            "com.example.p3.50l", "com.example.p3.1.5c", "com.example.p3.3.75c",
            "com.example.p3.8c", "com.example.p3.13.3c", "com.example.p3.17.5c",
            "com.example.p3.46.2c", "com.example.p3.100c", "com.example.p3.174c",
            "com.example.p3.250c"};
    /**
     * Same identifiers as IN_APP_SKUS in the same order; credit relies on this order, so index 0
     * grants 30 * 100000 = 3,000,000 and the last grants 250000000.
     */
    public static final List<String> ids = Arrays.asList("com.example.p3.30l", "com.example.p3.50l",
            "com.example.p3.1.5c", "com.example.p3.3.75c",
            "com.example.p3.8c", "com.example.p3.13.3c", "com.example.p3.17.5c",
            "com.example.p3.46.2c", "com.example.p3.100c", "com.example.p3.174c",
            "com.example.p3.250c");
    // Credit granted per product, in the same order as the SKUs
    public static final int[] credit = new int[]{30 * 100000, 50 * 100000, 150 * 100000,
            375 * 100000, 800 * 100000,
            1330 * 100000, 1750 * 100000, 4620 * 100000,
            10000 * 100000, 17400 * 100000 , 250000000};

    /**
     * Builds one query entry per id, in ids order, each marked with the subscription product type;
     * a new list is built on every call, so callers may change it freely.
     */
    public static final List<QueryProductDetailsParams.Product> getSkuList(String type) {
        List<QueryProductDetailsParams.Product> list = new ArrayList<>();
        for (String id : ids) {
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build();
            list.add(product);
        }
        return list;
    }

}
