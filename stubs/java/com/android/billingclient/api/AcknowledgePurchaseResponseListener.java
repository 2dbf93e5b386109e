/*
 * Stand-in for the billing service's client library (com.android.billingclient.api): only what
 * GooglePayPlugin calls. See StoreStandIn for what it sells.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
