/*
 * Tests the shop activity and the billing helpers against a BillingClient set up through its
 * static reset, addProduct and setPurchase calls. Prices must land in the item views in product
 * order. A purchase signed with a foreign key must be logged and skipped without paying. Security,
 * addC and getSkuList are called directly. Every test starts from a balance of 100000 in the
 * default preferences.
 */
package com.dravelin.p3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.dravelin.p3.billing.BillingConstants;
import com.dravelin.p3.billing.Security;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Clearing BillingClient here keeps products and purchases from one test out of the next.
        BillingClient.reset();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putLong("aukAat", 100000).commit();
    }

    private static shop openShop() {
        return Robolectric.buildActivity(shop.class).setup().get();
    }

    /**
     * Offers each id in IN_APP_SKUS at Rs 10, Rs 20 and so on (index 2 gives Rs 30); index 4 gets
     * an empty price, which the shop shows as Error.
     */
    private static void sellEverything() {
        for (int i = 0; i < BillingConstants.IN_APP_SKUS.length; i++) {
            BillingClient.addProduct(BillingConstants.IN_APP_SKUS[i], BillingClient.ProductType.INAPP, i == 4 ? "" : "Rs " + (i + 1) * 10);
        }
    }

    @Test
    public void pricesShowInProductOrder() {
        sellEverything();
        // An id outside IN_APP_SKUS is offered too and must not take any item slot.
        BillingClient.addProduct("com.example.p3.unlisted", BillingClient.ProductType.INAPP, "Rs 1");
        shop shop = openShop();
        int[] items = {R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6, R.id.item7,
                R.id.item8, R.id.item9, R.id.item10, R.id.item11};
        for (int i = 0; i < items.length; i++) {
            assertEquals(i == 4 ? "Error" : "Rs " + (i + 1) * 10, ((TextView) shop.findViewById(items[i])).getText().toString());
        }
    }

    @Test
    public void buyingStartsTheFlowForThatItemAndPaysNothingUnpaid() throws Exception {
        // With nothing offered, a click starts no flow and billingResult stays null.
        shop empty = openShop();
        empty.findViewById(R.id.item1).performClick();
        assertNull(ReflectionHelpers.getField(empty, "billingResult"));

        sellEverything();
        shop shop = openShop();
        shop.findViewById(R.id.item3).performClick();
        assertNotNull(ReflectionHelpers.getField(shop, "billingResult"));
        assertEquals(100000, prefs.getLong("aukAat", 0));

        // A purchase of item 3's product signed with a key that is not the app's: it reaches the
        // shop only through item 3, and is skipped there.
        BillingClient.setPurchase(new Purchase("{\"productId\":\"" + BillingConstants.IN_APP_SKUS[2]
                + "\",\"purchaseToken\":\"tok\"}", Base64.encodeToString(new byte[256], Base64.NO_WRAP)));
        // A click on another item must not process the queued purchase, so no signature message is
        // logged yet.
        shop.findViewById(R.id.item4).performClick();
        assertTrue(ShadowLog.getLogsForTag("BillingManager").stream().noneMatch(l -> l.msg.contains("signature is bad")));
        // Through item 3 the purchase is checked and its bad signature logged; no provisioning
        // follows, the balance stays put and no token is stored under that id.
        shop.findViewById(R.id.item3).performClick();
        assertTrue(ShadowLog.getLogsForTag("BillingManager").stream().anyMatch(l -> l.msg.contains("signature is bad")));
        assertFalse(ShadowLog.getLogsForTag("BillingManager").stream().anyMatch(l -> l.msg.contains("Provisioning")));
        assertEquals(100000, prefs.getLong("aukAat", 0));
        assertFalse(prefs.contains(BillingConstants.IN_APP_SKUS[2]));
    }

    @Test
    public void backClosesAndVolumeKeysMoveTheMusicStream() {
        shop shop = openShop();
        AudioManager audio = (AudioManager) shop.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertTrue(shop.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(shop.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Back is handled in onKeyDown and finishes the shop; the on-screen back button does the
        // same on a second shop.
        assertTrue(shop.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(shop.isFinishing());

        shop other = openShop();
        other.findViewById(R.id.shopbackbutton).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void securityVerifiesOnlyWhatTheKeySigned() throws Exception {
        // A fresh RSA pair signs the data with SHA1withRSA, the algorithm Security checks, and the
        // public key goes in X.509 form as base64, as verifyPurchase expects.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String key = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        String data = "{\"productId\":\"com.example.p3.8c\",\"purchaseToken\":\"abc\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        byte[] signed = signer.sign();
        String signature = Base64.encodeToString(signed, Base64.NO_WRAP);

        assertTrue(Security.verifyPurchase(key, data, signature));
        // Changed data, one flipped signature bit or an empty argument each give false without
        // throwing.
        assertFalse(Security.verifyPurchase(key, data.replace("abc", "abd"), signature));
        signed[10] ^= 1;
        assertFalse(Security.verifyPurchase(key, data, Base64.encodeToString(signed, Base64.NO_WRAP)));
        assertFalse(Security.verifyPurchase(key, data, ""));
        assertFalse(Security.verifyPurchase("", data, signature));
    }

    /**
     * addC gives the IN_APP_SKUS index whose stored string equals the token, or -1 if none does.
     * With the token under both 5 and 7 it returns 5, and the last index 10 is reached.
     */
    @Test
    public void addCFindsTheSlotHoldingTheToken() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(-1, billingAssist.addC("tok", context));
        prefs.edit().putString(BillingConstants.IN_APP_SKUS[7], "tok").putString(BillingConstants.IN_APP_SKUS[3], "other").commit();
        assertEquals(7, billingAssist.addC("tok", context));
        prefs.edit().putString(BillingConstants.IN_APP_SKUS[5], "tok").commit();
        assertEquals(5, billingAssist.addC("tok", context));
        prefs.edit().putString(BillingConstants.IN_APP_SKUS[10], "last").commit();
        assertEquals(10, billingAssist.addC("last", context));
    }

    /**
     * getSkuList must build one product per id, in IN_APP_SKUS order, with as many entries as ids
     * holds.
     */
    @Test
    public void skuListHasOneProductPerIdInOrder() {
        List<QueryProductDetailsParams.Product> list = BillingConstants.getSkuList(BillingClient.ProductType.INAPP);
        assertEquals(BillingConstants.ids.size(), list.size());
        for (int i = 0; i < list.size(); i++) {
            assertEquals(BillingConstants.IN_APP_SKUS[i], list.get(i).getProductId());
        }
    }
}
