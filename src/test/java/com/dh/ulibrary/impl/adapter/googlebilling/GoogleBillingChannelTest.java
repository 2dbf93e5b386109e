/*
 * Drives GameCenterActivity's native calls for login, logout, product query, payment, pending
 * purchases, consumption, exit and device info, and checks the JSON answer that UnityHost hands
 * back for each. Billing goes through the StoreStandIn stubs, so a test fills the catalogue with
 * putProduct and queues the next payment with payNextWith before it calls pay. Purchases are
 * signed with the private half of a key pair made fresh for each test. Only tests that run
 * installTheTestsOwnKey put the public half in the app's meta-data, so only they expect a signed
 * purchase to be accepted. Each payment here comes after a product query.
 */
package com.dh.ulibrary.impl.adapter.googlebilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.util.Base64;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.StoreStandIn;
import com.dh.gamecenter.GameCenterActivity;
import com.dh.gamecenter.UnityHost;
import com.dh.usdk.interactive.unity.DeviceUtilForUnity;
import com.ishumei.smantifraud.SmAntiFraud;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class GoogleBillingChannelTest {
    private static final String PRODUCT = "{\"productId\":\"gem_100\",\"type\":\"inapp\",\"price\":\"$0.99\"}";
    private static final String PURCHASE = "{\"orderId\":\"GPA.1\",\"productId\":\"gem_100\",\"purchaseState\":0,\"purchaseToken\":\"token-1\"}";
    private static final String SUBSCRIPTION = "{\"productId\":\"vip_month\",\"type\":\"subs\",\"price\":\"$4.99\"}";
    private static final String SUBSCRIBED = "{\"orderId\":\"GPA.2\",\"productId\":\"vip_month\",\"purchaseState\":0,\"purchaseToken\":\"token-2\"}";

    private KeyPair keys;
    private ActivityController<GameCenterActivity> controller;
    private GameCenterActivity activity;

    @Before
    public void start() throws Exception {
        // StoreStandIn is reached through static calls, so without this its catalogue and queued
        // payments would carry over from an earlier test.
        StoreStandIn.clear();
        // A new 2048-bit RSA pair for each test means a signature made in one test does not verify
        // under another test's key.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
        controller = UnityHost.start();
        activity = controller.get();
    }

    /** Puts the test's own public key in the application's meta-data, where the purchase check reads it. */
    private void installTheTestsOwnKey() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        // getEncoded gives the X.509 form of the public key, and NO_WRAP keeps the Base64 free of
        // line breaks so the value is one unbroken string.
        metaData.putString("RSA_PUBLIC_KEY", Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
    }

    /**
     * Signs the UTF-8 bytes of data with SHA1withRSA. A purchase passes only when data is the
     * exact JSON string the Purchase was built from, as the bad-signature test shows by signing
     * other JSON.
     */
    private String sign(String data) throws Exception {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(keys.getPrivate());
        signature.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    private JSONArray queryProducts() throws Exception {
        // Asks for three ids, but gem_500 is never put in the store, so at most gem_100 and
        // vip_month come back; that is why the signed-purchase test expects a length of 2.
        JSONObject answer = UnityHost.answerTo("OnNativeQueryProductDetails", () -> activity.nativeQueryProductDetails(
                "{\"ProductCollection\":[{\"StoreSpecificId\":\"gem_100\"},{\"StoreSpecificId\":\"gem_500\"},{\"StoreSpecificId\":\"vip_month\"}]}"));
        assertEquals(0, answer.getInt("ErrorCode"));
        return new JSONObject(answer.getString("Data")).getJSONArray("ProductCollection");
    }

    private JSONObject pay(String productId, int productType) throws Exception {
        // productType 0 is used for the in-app product and 2 for the subscription throughout these
        // tests; the other arguments are the same in every call.
        return UnityHost.answerTo("OnNativePay", () -> activity.nativePay(productId, productType, 99, "account-7", "order-1", "", "payload"));
    }

    private JSONObject pending() throws Exception {
        JSONObject answer = UnityHost.answerTo("OnNativeQueryPendingTransaction", () -> activity.nativeQueryPendingTransaction(""));
        assertEquals(0, answer.getInt("ErrorCode"));
        // Data holds separate inapp and subs arrays, each listing the original purchase JSON
        // strings.
        return new JSONObject(answer.getString("Data"));
    }

    private JSONObject consume(String purchaseToken, int productType) throws Exception {
        return UnityHost.answerTo("OnNativeConsumeProduct", () -> activity.nativeConsumeProduct(purchaseToken, productType));
    }

    @Test
    public void loginWithTheChannelsLoginTypeThenLogout() throws Exception {
        // A login type other than 23 gets no login answer even after UnityHost.idle. Type 23
        // answers with ErrorCode 0, echoes the type back and gives third_uid "0".
        activity.Login("{\"LoginType\":1}");
        UnityHost.idle();
        assertNull(UnityHost.answer("OnNativeLoginComplete"));

        JSONObject login = UnityHost.answerTo("OnNativeLoginComplete", () -> activity.Login("{\"LoginType\":23}"));
        assertEquals(0, login.getInt("ErrorCode"));
        assertEquals(23, login.getInt("LoginType"));
        assertEquals("0", new JSONObject(login.getString("Data")).getString("third_uid"));

        assertEquals(0, UnityHost.answerTo("OnNativeLogoutComplete", () -> activity.Logout("")).getInt("ErrorCode"));
    }

    @Test
    public void byDefaultTheCatalogueIsEmptyAndWithNoKeyASignedPurchaseIsRefused() throws Exception {
        // With nothing in the catalogue, the query returns an empty list and paying for gem_100
        // fails with -1, even though a signed purchase is queued.
        assertEquals(0, queryProducts().length());
        StoreStandIn.payNextWith(new Purchase(PURCHASE, sign(PURCHASE)));
        assertEquals(-1, pay("gem_100", 0).getInt("ErrorCode"));

        // Once the product is listed, the payment gets as far as the signature check. That check
        // fails because no public key is in the meta-data, and the refused purchase is not listed
        // as pending.
        StoreStandIn.putProduct(new SkuDetails(PRODUCT));
        queryProducts();
        JSONObject paid = pay("gem_100", 0);
        assertEquals(-1, paid.getInt("ErrorCode"));
        assertEquals("verifySignature error", new JSONObject(paid.getString("Data")).getString("msg"));
        assertEquals(0, pending().getJSONArray("inapp").length());
    }

    @Test
    public void signedPurchasesOfBothTypesAreListedPaidPendingThenConsumedOrAcknowledged() throws Exception {
        installTheTestsOwnKey();
        StoreStandIn.putProduct(new SkuDetails(PRODUCT));
        StoreStandIn.putProduct(new SkuDetails(SUBSCRIPTION));
        JSONArray products = queryProducts();
        assertEquals(2, products.length());
        assertEquals("gem_100", products.getJSONObject(0).getString("productId"));
        assertEquals("vip_month", products.getJSONObject(1).getString("productId"));

        StoreStandIn.payNextWith(new Purchase(PURCHASE, sign(PURCHASE)));
        JSONObject paid = pay("gem_100", 0);
        assertEquals(0, paid.getInt("ErrorCode"));
        // origin_json must equal the purchase JSON character for character, which is the same
        // string that was signed.
        assertEquals(PURCHASE, new JSONObject(paid.getString("Data")).getString("origin_json"));
        StoreStandIn.payNextWith(new Purchase(SUBSCRIBED, sign(SUBSCRIBED)));
        paid = pay("vip_month", 2);
        assertEquals(0, paid.getInt("ErrorCode"));
        assertEquals(SUBSCRIBED, new JSONObject(paid.getString("Data")).getString("origin_json"));

        JSONObject pending = pending();
        assertEquals(PURCHASE, pending.getJSONArray("inapp").getString(0));
        assertEquals(SUBSCRIBED, pending.getJSONArray("subs").getString(0));

        // Consuming by token answers with that token in Data. After both tokens are handled,
        // neither pending list has an entry.
        JSONObject consumed = consume("token-1", 0);
        assertEquals(0, consumed.getInt("ErrorCode"));
        assertEquals("token-1", new JSONObject(consumed.getString("Data")).getString("purchaseToken"));
        assertEquals(0, consume("token-2", 2).getInt("ErrorCode"));
        pending = pending();
        assertEquals(0, pending.getJSONArray("inapp").length());
        assertEquals(0, pending.getJSONArray("subs").length());
    }

    @Test
    public void aPurchaseWithABadSignatureFailsAndNoPaymentIsACancel() throws Exception {
        installTheTestsOwnKey();
        StoreStandIn.putProduct(new SkuDetails(PRODUCT));
        queryProducts();
        // The signature is genuine but made over different JSON, so it does not verify against
        // PURCHASE.
        StoreStandIn.payNextWith(new Purchase(PURCHASE, sign("{\"productId\":\"other\"}")));
        JSONObject paid = pay("gem_100", 0);
        assertEquals(-1, paid.getInt("ErrorCode"));
        assertEquals("verifySignature error", new JSONObject(paid.getString("Data")).getString("msg"));

        // Nothing is queued by payNextWith this time, so the stub reports USER_CANCELED, which is
        // 1, and the answer's ErrorCode is that same 1.
        assertEquals(1, pay("gem_100", 0).getInt("ErrorCode"));
    }

    @Test
    public void exitShowsNoThirdWindowThenFinishes() throws Exception {
        JSONObject exit = UnityHost.answerTo("OnShowNativeExitWindow", () -> activity.nativeShowExit());
        assertFalse(new JSONObject(exit.getString("Data")).getBoolean("isThirdPop"));

        // nativeExitSucceed runs inside UnityHost.withoutExit, and UnityHost.idle is called in the
        // same block, so the activity is already finishing when the check runs.
        UnityHost.withoutExit(new Runnable() {
            @Override
            public void run() {
                activity.nativeExitSucceed();
                UnityHost.idle();
            }
        });
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deviceInfoCarriesTheAntiFraudId() throws Exception {
        String dhid = new JSONObject(DeviceUtilForUnity.getDeviceInfo()).getString("dhid");
        // The emptiness check matters, because equality alone would pass if both the device info
        // and SmAntiFraud gave empty ids.
        assertFalse(dhid.isEmpty());
        assertEquals(SmAntiFraud.getDeviceId(), dhid);
    }
}
