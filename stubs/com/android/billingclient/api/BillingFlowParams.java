package com.android.billingclient.api;

/** Stand-in for the Play Billing Library's BillingFlowParams; the stand-in purchase flow needs nothing from it. */
public class BillingFlowParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Takes the product to buy. */
    public static class Builder {
        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
