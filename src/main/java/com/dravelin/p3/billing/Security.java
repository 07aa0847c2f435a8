package com.dravelin.p3.billing;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a purchase's signature against the app's public key.
 */
public final class Security {
    private static final String TAG = "BillingSecurity";

    private Security() {
    }

    /**
     * base64PublicKey is an X.509 RSA public key in base64, and signature is the base64
     * SHA1withRSA signature over signedData. Returns false when an input is empty or the signature
     * does not verify; throws IOException when the key cannot be read.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) throws IOException {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            Log.w(TAG, "Purchase verification failed: missing data.");
            return false;
        }
        PublicKey key;
        try {
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
        } catch (InvalidKeySpecException | IllegalArgumentException e) {
            throw new IOException("Invalid public key: " + e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.w(TAG, "Signature verification failed: " + e);
            return false;
        }
    }
}
