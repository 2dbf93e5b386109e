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

    private KeyPair keys;
    private ActivityController<GameCenterActivity> controller;
    private GameCenterActivity activity;

    @Before
    public void startWithTheTestsOwnKey() throws Exception {
        StoreStandIn.clear();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("RSA_PUBLIC_KEY", Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        controller = UnityHost.start();
        activity = controller.get();
    }

    private String sign(String data) throws Exception {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(keys.getPrivate());
        signature.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    private JSONObject queryProducts() throws Exception {
        activity.nativeQueryProductDetails("{\"ProductCollection\":[{\"StoreSpecificId\":\"gem_100\"},{\"StoreSpecificId\":\"gem_500\"}]}");
        UnityHost.idle();
        return UnityHost.answer("OnNativeQueryProductDetails");
    }

    private JSONObject pay() throws Exception {
        activity.nativePay("gem_100", 0, 99, "account-7", "order-1", "", "payload");
        UnityHost.idle();
        return UnityHost.answer("OnNativePay");
    }

    @Test
    public void loginWithTheChannelsLoginTypeThenLogout() throws Exception {
        activity.Login("{\"LoginType\":1}");
        UnityHost.idle();
        assertNull(UnityHost.answer("OnNativeLoginComplete"));

        activity.Login("{\"LoginType\":23}");
        UnityHost.idle();
        JSONObject login = UnityHost.answer("OnNativeLoginComplete");
        assertEquals(0, login.getInt("ErrorCode"));
        assertEquals(23, login.getInt("LoginType"));
        assertEquals("0", new JSONObject(login.getString("Data")).getString("third_uid"));

        activity.Logout("");
        UnityHost.idle();
        assertEquals(0, UnityHost.answer("OnNativeLogoutComplete").getInt("ErrorCode"));
    }

    @Test
    public void theCatalogueIsEmptyAndNothingIsBoughtByDefault() throws Exception {
        JSONObject products = queryProducts();
        assertEquals(0, products.getInt("ErrorCode"));
        assertEquals(0, new JSONObject(products.getString("Data")).getJSONArray("ProductCollection").length());

        StoreStandIn.payNextWith(new Purchase(PURCHASE, sign(PURCHASE)));
        assertEquals(-1, pay().getInt("ErrorCode"));
    }

    @Test
    public void aSignedPurchaseIsPaidThenPendingThenConsumed() throws Exception {
        StoreStandIn.putProduct(new SkuDetails(PRODUCT));
        JSONObject products = new JSONObject(queryProducts().getString("Data"));
        assertEquals("gem_100", products.getJSONArray("ProductCollection").getJSONObject(0).getString("productId"));

        StoreStandIn.payNextWith(new Purchase(PURCHASE, sign(PURCHASE)));
        JSONObject paid = pay();
        assertEquals(0, paid.getInt("ErrorCode"));
        assertEquals(PURCHASE, new JSONObject(paid.getString("Data")).getString("origin_json"));

        activity.nativeQueryPendingTransaction("");
        UnityHost.idle();
        JSONObject pending = UnityHost.answer("OnNativeQueryPendingTransaction");
        assertEquals(0, pending.getInt("ErrorCode"));
        assertEquals(PURCHASE, new JSONObject(pending.getString("Data")).getJSONArray("inapp").getString(0));

        activity.nativeConsumeProduct("token-1", 0);
        UnityHost.idle();
        JSONObject consumed = UnityHost.answer("OnNativeConsumeProduct");
        assertEquals(0, consumed.getInt("ErrorCode"));
        assertEquals("token-1", new JSONObject(consumed.getString("Data")).getString("purchaseToken"));
    }

    @Test
    public void aPurchaseWithABadSignatureFailsAndNoPaymentIsACancel() throws Exception {
        StoreStandIn.putProduct(new SkuDetails(PRODUCT));
        queryProducts();
        StoreStandIn.payNextWith(new Purchase(PURCHASE, sign("{\"productId\":\"other\"}")));
        JSONObject paid = pay();
        assertEquals(-1, paid.getInt("ErrorCode"));
        assertEquals("verifySignature error", new JSONObject(paid.getString("Data")).getString("msg"));

        assertEquals(1, pay().getInt("ErrorCode"));
    }

    @Test
    public void exitShowsNoThirdWindowThenFinishes() throws Exception {
        activity.nativeShowExit();
        UnityHost.idle();
        JSONObject exit = UnityHost.answer("OnShowNativeExitWindow");
        assertFalse(new JSONObject(exit.getString("Data")).getBoolean("isThirdPop"));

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
        assertFalse(dhid.isEmpty());
        assertEquals(SmAntiFraud.getDeviceId(), dhid);
    }
}
