/*
 * Stand-in for the billing service's client library (com.android.billingclient.api): only what
 * GooglePayPlugin calls. See StoreStandIn for what it sells.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Talks to StoreStandIn: its catalogue, the payment a test set for the next flow, its purchases. */
public class BillingClient {
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";
    }

    /**
     * The context is ignored in this stub; the library's client uses it to bind to the billing
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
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

    private static BillingResult result(int code) {
        return new BillingResult(code, code == BillingResponseCode.OK ? "" : "response " + code);
    }

    /**
     * Marks the client ready and calls onBillingSetupFinished before returning, whereas the
     * library connects asynchronously and reports later. This stub never calls
     * onBillingServiceDisconnected.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        return result(FeatureType.SUBSCRIPTIONS.equals(feature) ? BillingResponseCode.OK : BillingResponseCode.DEVELOPER_ERROR);
    }

    /**
     * Answers before returning, on the caller's thread, while the library's async calls reply
     * later. consumeAsync and acknowledgePurchase behave the same way in this stub.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!ready) {
            responseListener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), null);
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails product : StoreStandIn.products()) {
            if (product.getType().equals(params.skuType) && params.skusList.contains(product.getSku())) {
                found.add(product);
            }
        }
        responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK), found);
    }

    /**
     * The flow pays with the purchase that a test set through StoreStandIn.payNextWith; without
     * one, the user is taken to have cancelled. The result reaches the listener on the main thread.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        if (!StoreStandIn.products().contains(params.skuDetails)) {
            return result(BillingResponseCode.ITEM_UNAVAILABLE);
        }
        final Purchase paid = StoreStandIn.takePayment(params.skuDetails.getSku());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid == null) {
                    listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
                } else {
                    listener.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(paid));
                }
            }
        });
        return result(BillingResponseCode.OK);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED), null);
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), StoreStandIn.purchases(skuType));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        boolean consumed = ready && StoreStandIn.consume(params.purchaseToken);
        responseListener.onConsumeResponse(result(consumed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        boolean acknowledged = ready && StoreStandIn.acknowledge(params.purchaseToken);
        responseListener.onAcknowledgePurchaseResponse(result(acknowledged ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED));
    }
}
