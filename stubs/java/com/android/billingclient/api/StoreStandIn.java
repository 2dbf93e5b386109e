/*
 * Stand-in for the billing service's store, which the stand-in client library of this package
 * (com.android.billingclient.api) talks to: it sells only what a test's own calls put in it.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The store behind the stand-in. It starts unpaid: an empty catalogue, no payment and no
 * purchases, until a test's own calls put them in.
 */
public final class StoreStandIn {
    private static final List<SkuDetails> products = new ArrayList<>();
    private static final List<Purchase> purchases = new ArrayList<>();
    private static Purchase nextPayment;

    private StoreStandIn() {
    }

    /** Puts a product in the catalogue. */
    public static synchronized void putProduct(SkuDetails product) {
        products.add(product);
    }

    /** The purchase that the next billing flow for its product pays with. */
    public static synchronized void payNextWith(Purchase purchase) {
        nextPayment = purchase;
    }

    /** Empties the store. */
    public static synchronized void clear() {
        products.clear();
        purchases.clear();
        nextPayment = null;
    }

    static synchronized List<SkuDetails> products() {
        return new ArrayList<>(products);
    }

    static synchronized Purchase takePayment(String sku) {
        Purchase paid = nextPayment;
        if (paid == null || !paid.getProductId().equals(sku)) {
            return null;
        }
        nextPayment = null;
        purchases.add(paid);
        return paid;
    }

    static synchronized List<Purchase> purchases(String skuType) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : purchases) {
            for (SkuDetails product : products) {
                if (product.getSku().equals(purchase.getProductId()) && product.getType().equals(skuType)) {
                    found.add(purchase);
                }
            }
        }
        return found;
    }

    static synchronized boolean consume(String purchaseToken) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchases.remove(purchase);
            }
        }
        return false;
    }

    static synchronized boolean acknowledge(String purchaseToken) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                purchase.acknowledged = true;
                return true;
            }
        }
        return false;
    }
}
