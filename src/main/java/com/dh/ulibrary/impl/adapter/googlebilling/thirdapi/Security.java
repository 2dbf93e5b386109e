/*
 * Checks a purchase: missing inputs and a bad signature give false, while a key that can't be
 * decoded or built raises an IOException, so the caller can tell a broken key apart from a
 * purchase that failed the check.
 */
package com.dh.ulibrary.impl.adapter.googlebilling.thirdapi;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a purchase's signature against the app's RSA public key (base64, X.509).
 */
public class Security {
    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    /**
     * @return true only when signature is the key's signature of signedData
     * @throws IOException when the key can't be read
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) throws IOException {
        // Any empty input fails at once, before any decoding.
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            PluginLog.w("Purchase verification failed: missing data.");
            return false;
        }
        PublicKey key;
        try {
            byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
            // A non-base64 key throws IllegalArgumentException and an unusable one
            // GeneralSecurityException; both become the IOException below.
            key = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM).generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IOException("Invalid key specification: " + e);
        }
        try {
            byte[] signatureBytes = Base64.decode(signature, Base64.DEFAULT);
            Signature signatureAlgorithm = Signature.getInstance(SIGNATURE_ALGORITHM);
            signatureAlgorithm.initVerify(key);
            // The signature is checked over the UTF-8 bytes of signedData, so the text must reach
            // here exactly as it was signed.
            signatureAlgorithm.update(signedData.getBytes("UTF-8"));
            return signatureAlgorithm.verify(signatureBytes);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            PluginLog.w("Signature verification failed: " + e);
            // A non-base64 signature lands here too and reads as a failed check rather than an
            // error.
            return false;
        }
    }
}
