/*
 * Shows eleven purchasable items, fetches their prices through the billing library, and runs the
 * chain of buy, verify and consume that adds coins to a stored balance. onCreate binds the item
 * views, builds the BillingClient with a purchase listener, and connects. Once setup reports OK it
 * builds the product query and calls queryProducts, which stores the returned details in incoming
 * and writes each price onto its view. A tap on an item finds the matching details in incoming and
 * launches the purchase flow; each resulting purchase is signature-checked, stored by token,
 * consumed, and on a successful consume credited through addCoin into the aukAat preference that
 * onResume reloads.
 */
package com.dravelin.p3;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dravelin.p3.billing.BillingConstants;
import com.dravelin.p3.billing.Security;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registers itself as the click listener of each item view, so the switch on view ID in onClick
 * routes every item tap.
 */
public class shop extends Activity implements View.OnClickListener {
    /**
     * Created once in onCreate and shared by the product query, the purchase flow and the consume
     * calls below.
     */
    private BillingClient mBillingClient;
    /**
     * Key passed to Security.verifyPurchase in verifyValidSignature to check the signature of each
     * purchase before it is recorded or consumed.
     */
    private static final String BASE_64_ENCODED_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjZvegxR+nw0T6EPdvFcBYOeKkYWlQeCyiKIeadrnAXdlv+8bS4pBMgs+/L7myOMHlWguwFOWjIBv54BzmhpTKBfmesDNv0dd4/8zJXpfSuS5E5OKH+SKev/hJhumMQPW6tDZx83byivGMpninZZ9+dDxKGm+VdkAIiZI8dpMRmj2bBGhHzvwWc98xv3FgjtVmjIa8HA2swh3z75/85U/vW8U/4fwP5ckf45oIQJ68J9RDXver+7aiXcZzfvRVlP/bFVLLJ6gM9zTs3HeMq9UokKWMCtSQn/tCEYX6wJjPUUmvlxReDQmVARlMDRRsBOPo67Au9JXMjhiCd3dKEpQ2wIDAQAB";
    /**
     * Log tag shared by the billing log lines in this class.
     */
    private static final String TAG = "BillingManager";
    //names of products supported in app
    public final static String[] IN_APP_SKUS = {"com.example.p3.30l", "com.example.p3.50l", "com.example.p3.1.5c", "com.example.p3.3.75c", "com.example.p3.8c", "com.example.p3.13.3c", "com.example.p3.17.5c", "com.example.p3.46.2c", "com.example.p3.100c", "com.example.p3.174c", "com.example.p3.250c"};
    /**
     * Sized 15, but onCreate fills only indices 0 to 10 (15 − 4 = 11), one per ID in itemres_Id,
     * and queryProducts writes prices into those same indices.
     */
    private static TextView[] items = new TextView[15];
    /**
     * Used by onKeyDown to change the music stream volume from the hardware volume keys.
     */
    private AudioManager audio;
    /**
     * In-memory coin balance: reloaded from the aukAat preference in onResume, then raised and
     * saved again by addCoin.
     */
    private long coins;
    /**
     * Product details from the last successful query; null until that callback runs, which is why
     * each item case in onClick checks it before searching.
     */
    private List<ProductDetails> incoming;
    /**
     * Holds the value returned by the latest launchBillingFlow call; the actual purchase outcome
     * arrives separately in the purchase listener.
     */
    private BillingResult billingResult;
    /**
     * View IDs in product order, so items[i] is the view that queryProducts and onClick tie to
     * BillingConstants.IN_APP_SKUS[i].
     */
    private int[] itemres_Id = {R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6, R.id.item7, R.id.item8, R.id.item9, R.id.item10, R.id.item11};
    /**
     * Built in the setup callback from productList and read by queryProducts; stays null until
     * setup reports OK.
     */
    public QueryProductDetailsParams params;
    /**
     * Receives one INAPP product entry per element of IN_APP_SKUS in the setup callback.
     */
    public ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();


    /**
     * Binds the item views, then builds and connects the billing client; prices and purchases only
     * become available after the asynchronous setup callback reports OK.
     */
    @Override
    public void onCreate(Bundle SavedInstanceState) {
        super.onCreate(SavedInstanceState);
        this.setContentView(R.layout.shop);
        audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The bound is 15 − 4 = 11, so i runs from 0 to 10 and indexes every itemres_Id entry; a
        // byte counter covers that range.
        for (byte i = 0; i < items.length - 4; i++) {
            items[i] = findViewById(itemres_Id[i]);
            items[i].setOnClickListener(this);
        }
        // The listener set here receives every purchase update, including those started by
        // launchBillingFlow in initiatePurchaseFlow.
        mBillingClient = BillingClient.newBuilder(shop.this)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                        int responseCode = billingResult.getResponseCode();
                        // Purchases are handled only on an OK code with a non-null list; any other
                        // code or a null list records nothing and adds no coins.
                        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                            for (Purchase purchase : purchases) {
                                handlePurchase(purchase);
                            }
                        }
                    }
                }).enablePendingPurchases()
                .build();
        Log.d(TAG, "Starting setup.");

        // The connection is asynchronous, so onCreate returns before any product data exists and
        // the callback below runs later.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Product entries are built only when setup succeeds; on any other code nothing is
                // queried and the item views keep whatever text they already had.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    // The billing client is ready. You can query the services here.
                    Log.d(TAG, "Setup successful. Querying inventory.");
                    // One INAPP entry per ID in this class's IN_APP_SKUS array, all queried
                    // together in a single request.
                    for (int i = 0; i < IN_APP_SKUS.length; i++) {
                        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(IN_APP_SKUS[i])
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build();
                        productList.add(product);
                    }
                    // params is assigned here, before queryProducts reads it, which is why the
                    // query is started from this callback.
                    params = QueryProductDetailsParams.newBuilder()
                            .setProductList(productList)
                            .build();
                    Log.d(TAG, "Setup successful. Querying inventory.");
                    queryProducts();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logged; nothing here reconnects, and params and incoming keep whatever
                // values they had.
                Log.d(TAG, "Billing connection failed");
            }
        });

    }

    /**
     * Asks for the details of every product in params. On success it stores the list in incoming
     * and writes each formatted price onto the view whose index matches the product's position in
     * BillingConstants.IN_APP_SKUS.
     */
    public void queryProducts() {
        mBillingClient.queryProductDetailsAsync(
                params, new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult
                                                                 billingResult, List<ProductDetails> productDetailsList) {
                        // check billingResult
                        // process returned productDetailsList
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
                            // Kept for onClick, which needs these ProductDetails objects to launch
                            // a purchase.
                            incoming = productDetailsList;
                            Log.d(TAG, billingResult.toString());
                            for (ProductDetails sku : productDetailsList) {
                                //id of the product
                                String name = sku.getProductId();
                                // Reads the one-time offer price as display text already formatted
                                // by the billing library.
                                String price = sku.getOneTimePurchaseOfferDetails().getFormattedPrice();
                                //if price string is empty, name it Error
                                if (price.isEmpty()) {
                                    price = "Error";
                                }
                                //show the price on the item matching the product
                                if (BillingConstants.IN_APP_SKUS[0].equals(name)) {
                                    // Example: a product whose ID equals
                                    // BillingConstants.IN_APP_SKUS[3] lands in items[3], the view
                                    // bound to R.id.item4; an ID that matches none of the eleven
                                    // entries is ignored.
                                    items[0].setText(price);
                                } else if (BillingConstants.IN_APP_SKUS[1].equals(name)) {
                                    items[1].setText(price);
                                } else if (BillingConstants.IN_APP_SKUS[2].equals(name)) {
                                    items[2].setText(price);
                                } else if (BillingConstants.IN_APP_SKUS[3].equals(name)) {
                                    items[3].setText(price);
                                } else if (BillingConstants.IN_APP_SKUS[4].equals(name)) {
                                    items[4].setText(price);
                                } else if (BillingConstants.IN_APP_SKUS[5].equals(name)) {
                                    items[5].setText(price);
                                } else if (BillingConstants.IN_APP_SKUS[6].equals(name)) {
                                    items[6].setText(price);
                                } else if (BillingConstants.IN_APP_SKUS[7].equals(name)) {
                                    items[7].setText(price);
                                } else if (BillingConstants.IN_APP_SKUS[8].equals(name)) {
                                    items[8].setText(price);
                                } else if (BillingConstants.IN_APP_SKUS[9].equals(name)) {
                                    items[9].setText(price);
                                } else if (BillingConstants.IN_APP_SKUS[10].equals(name)) {
                                    items[10].setText(price);
                                }
                            }
                        } else {
                            // Reached on a non-OK code or a null list; incoming keeps its previous
                            // value, so if no earlier query succeeded it stays null and item taps
                            // do nothing.
                            Log.e(TAG, "Got an error response trying to query subscription purchases");
                        }
                    }
                });
    }

    /**
     * Wraps one ProductDetails in a single-product flow and opens the purchase screen. The
     * purchase itself is reported later to the PurchasesUpdatedListener set in onCreate.
     */
    public void initiatePurchaseFlow(ProductDetails productDetails
    ) {
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                Arrays.asList(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                .setProductDetails(productDetails)
                                .build()
                );
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
        // Launch the billing flow

        billingResult = mBillingClient.launchBillingFlow(shop.this, billingFlowParams);
    }

    /**
     * Runs for each purchase in an OK update. It drops the purchase unless the signature checks
     * out, records its token under its first product ID, then asks the billing client to consume
     * it, so coins are added only after a successful consume.
     */
    void handlePurchase(Purchase purchase) {
        // Verify the purchase.
        // Grant entitlement to the user.
        if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
            // Invalid purchase
            Log.i(TAG, "Got a purchase: " + purchase + "; but signature is bad. Skipping...");
            // A rejected purchase is neither recorded nor consumed, so no coins are added for it.
            return;
        }
        // Next, the token is stored under the first product ID only, so a later purchase of the
        // same product replaces the earlier token.
        Log.d(TAG, "Got a verified purchase: " + purchase);
        // addC maps the consumed token back to its product through this entry.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString(purchase.getProducts().get(0), purchase.getPurchaseToken()).apply();

        // Consuming by purchase token makes the product purchasable again.
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // Coins are credited only on an OK consume, using the token the billing client
                // reports for the consumed purchase.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Handle the success of the consume operation.
                    Log.d(TAG, "Consumption successful. Provisioning.");
                    addCoin(purchaseToken);
                }
            }
        };
        // Asynchronous: handlePurchase returns before the listener above runs.
        mBillingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Routes taps by view ID. The back button closes the screen, and each item case searches
     * incoming for the product at the same index in BillingConstants.IN_APP_SKUS and launches its
     * purchase flow.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shopbackbutton:
                onBackPressed();
                break;

            case R.id.item1:
                // Example: tapping R.id.item1 before a price query has succeeded finds incoming
                // null and does nothing; after success it launches the flow for the entry whose ID
                // equals BillingConstants.IN_APP_SKUS[0].
                if (incoming != null && !incoming.isEmpty()) {
                    // Every matching entry launches a flow, so each matching ID in incoming
                    // triggers its own launch.
                    for (ProductDetails clerk : incoming) {
                        if (clerk.getProductId().equals(BillingConstants.IN_APP_SKUS[0])) {
                            initiatePurchaseFlow(clerk);
                        }
                    }
                }

                break;

            case R.id.item2:
                // Same lookup as item1, using index 1.
                if (incoming != null && !incoming.isEmpty()) {
                    for (ProductDetails clerk : incoming) {
                        if (clerk.getProductId().equals(BillingConstants.IN_APP_SKUS[1])) {
                            initiatePurchaseFlow(clerk);
                        }
                    }
                }

                break;

            case R.id.item3:
                if (incoming != null && !incoming.isEmpty()) {
                    for (ProductDetails clerk : incoming) {
                        if (clerk.getProductId().equals(BillingConstants.IN_APP_SKUS[2])) {
                            initiatePurchaseFlow(clerk);
                        }
                    }
                }


                break;

            case R.id.item4:

                if (incoming != null && !incoming.isEmpty()) {
                    for (ProductDetails clerk : incoming) {
                        if (clerk.getProductId().equals(BillingConstants.IN_APP_SKUS[3])) {
                            initiatePurchaseFlow(clerk);
                        }
                    }
                }

                break;

            // Item views are numbered from 1 while product indices start at 0, so R.id.item5 uses
            // index 4.
            case R.id.item5:

                if (incoming != null && !incoming.isEmpty()) {
                    for (ProductDetails clerk : incoming) {
                        if (clerk.getProductId().equals(BillingConstants.IN_APP_SKUS[4])) {
                            initiatePurchaseFlow(clerk);
                        }
                    }
                }


                break;

            case R.id.item6:

                if (incoming != null && !incoming.isEmpty()) {
                    for (ProductDetails clerk : incoming) {
                        if (clerk.getProductId().equals(BillingConstants.IN_APP_SKUS[5])) {
                            initiatePurchaseFlow(clerk);
                        }
                    }
                }


                break;

            case R.id.item7:

                if (incoming != null && !incoming.isEmpty()) {
                    for (ProductDetails clerk : incoming) {
                        if (clerk.getProductId().equals(BillingConstants.IN_APP_SKUS[6])) {
                            initiatePurchaseFlow(clerk);
                        }
                    }
                }


                break;

            case R.id.item8:

                if (incoming != null && !incoming.isEmpty()) {
                    for (ProductDetails clerk : incoming) {
                        if (clerk.getProductId().equals(BillingConstants.IN_APP_SKUS[7])) {
                            initiatePurchaseFlow(clerk);
                        }
                    }
                }

                break;

            case R.id.item9:

                if (incoming != null && !incoming.isEmpty()) {
                    for (ProductDetails clerk : incoming) {
                        if (clerk.getProductId().equals(BillingConstants.IN_APP_SKUS[8])) {
                            initiatePurchaseFlow(clerk);
                        }
                    }
                }


                break;

            case R.id.item10:

                if (incoming != null && !incoming.isEmpty()) {
                    for (ProductDetails clerk : incoming) {
                        if (clerk.getProductId().equals(BillingConstants.IN_APP_SKUS[9])) {
                            initiatePurchaseFlow(clerk);
                        }
                    }
                }


                break;

            // Last item: R.id.item11 maps to index 10, the highest index queryProducts fills.
            case R.id.item11:

                if (incoming != null && !incoming.isEmpty()) {
                    for (ProductDetails clerk : incoming) {
                        if (clerk.getProductId().equals(BillingConstants.IN_APP_SKUS[10])) {
                            initiatePurchaseFlow(clerk);
                        }
                    }
                }


                break;

        }

    }

    /**
     * Returns true only when Security.verifyPurchase accepts the signature for the signed purchase
     * JSON with this class's key. An IOException is logged and counted as a failed check, so
     * handlePurchase skips the purchase.
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        try {
            // To verify purchase, confirm that the Signature is valid for the SignedData.
            return Security.verifyPurchase(BASE_64_ENCODED_PUBLIC_KEY, signedData, signature);
        } catch (IOException e) {
            Log.e(TAG, "Got an exception trying to validate a purchase: " + e);
            return false;
        }
    }

    /**
     * Credits coins for a consumed purchase. The byte returned by billingAssist.addC for the token
     * is used directly as an index into BillingConstants.credit, and that amount is added to coins
     * and saved under aukAat.
     */
    private void addCoin(String coin) {
        Log.d("AddCoin", coin);
        byte found = billingAssist.addC(coin, getApplicationContext());
        Log.d("found", String.valueOf(found));
        Log.d("Coins Before", String.valueOf(coins));
        // Example: if addC returned 2 and credit[2] were 150, a balance of 1000 would become 1150.
        coins += BillingConstants.credit[found];
        Log.d("Coins now", String.valueOf(coins));

        //then save the new coin balance
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // apply writes in the background; aukAat is the same key onResume reads.
        sp.edit().putLong("aukAat", coins).apply();
    }

    //reload the saved coin balance
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The current in-memory value is the default, so with no saved entry the balance stays as
        // it was, 0 on a fresh instance.
        coins = sp.getLong("aukAat", coins);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The volume keys change the music stream and show the system volume UI, and the back key
     * finishes the screen. Each of these returns true to consume the key; any other key returns
     * false for default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            case KeyEvent.KEYCODE_BACK:
                // Only the first press acts, so holding back does not call onBackPressed
                // repeatedly, while repeats are still consumed by returning true.
                if (keyEvent.getRepeatCount() == 0) {
                    // same as pressing back button
                    onBackPressed();
                }
                return true;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // Back simply ends this activity.
        finish();
    }
}
