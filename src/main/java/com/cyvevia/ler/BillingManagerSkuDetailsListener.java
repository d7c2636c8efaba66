/*
 * Routes SKU details responses to one BillingManager's handleSkuDetails, passing the result and
 * the list through unchanged. The listener does not inspect the list, so an empty or null list
 * reaches the manager as is.
 */
package com.cyvevia.ler;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public final class BillingManagerSkuDetailsListener implements SkuDetailsResponseListener {
    /**
     * The receiver is fixed at construction, so each manager that queries details needs its own
     * listener.
     */
    public final BillingManager manager;

    public BillingManagerSkuDetailsListener(BillingManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
        manager.handleSkuDetails(result, skuDetailsList);
    }
}
