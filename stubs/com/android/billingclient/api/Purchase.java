package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Play Billing Library's Purchase, read from its JSON: "purchaseToken",
 * "purchaseState" (a PurchaseState value, UNSPECIFIED_STATE when missing) and "acknowledged"
 * (false when missing). The stand-in billing client never creates one; only a test does.
 */
public class Purchase {
    private final String originalJson;
    private final JSONObject json;

    /** The purchase states. */
    public interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
    }

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.json = new JSONObject(originalJson);
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE);
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    @Override
    public String toString() {
        return "Purchase " + originalJson;
    }
}
