package com.android.billingclient.api;

/** Stand-in for the Play Billing Library's BillingResult: a response code (0 OK, 1 user cancelled, 7 already owned). */
public class BillingResult {
    private final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public String toString() {
        return "BillingResult " + responseCode;
    }
}
