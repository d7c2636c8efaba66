package com.android.billingclient.api;

/** Stand-in for the Play Billing Library's AcknowledgePurchaseResponseListener: the answer to acknowledgePurchase. */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
