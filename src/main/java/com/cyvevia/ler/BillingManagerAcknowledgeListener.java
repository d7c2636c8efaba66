/*
 * Adapts the billing client's acknowledge callback to the static
 * BillingManager.handlePurchaseAcknowledged, passing the BillingResult through unchanged.
 */
package com.cyvevia.ler;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

public final class BillingManagerAcknowledgeListener implements AcknowledgePurchaseResponseListener {
    /**
     * The class holds no state and calls a static method, so this one shared instance can serve
     * any number of acknowledge calls.
     */
    public static final BillingManagerAcknowledgeListener INSTANCE = new BillingManagerAcknowledgeListener();

    private BillingManagerAcknowledgeListener() { }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult result) {
        BillingManager.handlePurchaseAcknowledged(result);
    }
}
