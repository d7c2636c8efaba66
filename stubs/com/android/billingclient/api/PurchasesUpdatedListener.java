package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the Play Billing Library's PurchasesUpdatedListener: the outcome of a purchase flow. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
