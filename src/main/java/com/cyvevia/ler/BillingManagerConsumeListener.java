/*
 * Forwards each consume response, together with its purchase token, to the static
 * BillingManager.handlePurchaseConsumed without looking at either.
 */
package com.cyvevia.ler;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

public final class BillingManagerConsumeListener implements ConsumeResponseListener {
    /**
     * The class is stateless, so a single shared instance is enough, and the private constructor
     * keeps it the only one.
     */
    public static final BillingManagerConsumeListener INSTANCE = new BillingManagerConsumeListener();

    private BillingManagerConsumeListener() { }

    @Override
    public final void onConsumeResponse(BillingResult result, String token) {
        BillingManager.handlePurchaseConsumed(result, token);
    }
}
