/*
 * Checks Security.verifyPurchase with a fresh RSA key and a SHA1withRSA signature over the UTF-8
 * bytes of {"a":1}. It returns true only for that key, that data and that signature together.
 * Changed data, or an empty key, data or signature, gives false rather than an exception. A
 * non-empty key string that does not parse as a public key makes it throw IOException instead of
 * returning false.
 */
package com.dh.ulibrary.impl.adapter.googlebilling.thirdapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    @Test
    public void onlyTheKeysOwnSignatureOfTheSameDataPasses() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        String key = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update("{\"a\":1}".getBytes(StandardCharsets.UTF_8));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);

        assertTrue(Security.verifyPurchase(key, "{\"a\":1}", signature));
        assertFalse(Security.verifyPurchase(key, "{\"a\":2}", signature));
        assertFalse(Security.verifyPurchase("", "{\"a\":1}", signature));
        assertFalse(Security.verifyPurchase(key, "", signature));
        assertFalse(Security.verifyPurchase(key, "{\"a\":1}", ""));
        assertThrows(IOException.class, () -> Security.verifyPurchase("bm90IGEga2V5", "{\"a\":1}", signature));
    }
}
