/*
 * Connects to Google Play Billing to sell one in-app item and reports the outcome to a
 * BillingManagerListener. The constructor builds the client with this object as its purchase
 * listener and starts the connection. Once setup succeeds, checkItems queries details for the
 * single SKU, and handleSkuDetails forwards a successful result to onItemsAvailable. The caller
 * then passes one of those SkuDetails to purchaseItem, and Play reports the result through
 * onPurchasesUpdated, which acknowledges new purchases and notifies the listener.
 */
package com.cyvevia.ler;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {
    private static final String SKU = "com.dragon.ler.no.ads";
    private static final String TAG = "BillingManager";
    private BillingManagerListener billingManagerListener;
    private final Activity mActivity;
    private final BillingClient mBillingClient;

    /**
     * Callbacks for the owner; onPurchaseRestored fires when Play reports the item as already
     * owned rather than newly bought.
     */
    public interface BillingManagerListener {
        void onItemsAvailable(List<SkuDetails> list);

        void onPurchaseRestored();

        void onPurchaseSucceed(Purchase purchase);
    }

    public BillingManager(Activity activity, BillingManagerListener billingManagerListener) {
        this.mActivity = activity;
        this.billingManagerListener = billingManagerListener;
        // setListener(this) routes every purchase result from launchBillingFlow to
        // onPurchasesUpdated.
        BillingClient build = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
        this.mBillingClient = build;
        build.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // A disconnection is only logged, and no reconnection is attempted here.
                Log.w(BillingManager.TAG, "onBillingServiceDisconnected()");
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Response code 0 is BillingResponseCode.OK; the SKU query starts only after a
                // successful setup.
                if (billingResult.getResponseCode() == 0) {
                    Log.i(BillingManager.TAG, "onBillingSetupFinished() response: " + billingResult.getResponseCode());
                    BillingManager.this.checkItems();
                    return;
                }
                Log.w(BillingManager.TAG, "onBillingSetupFinished() error code: " + billingResult.getResponseCode());
            }
        });
    }

    private void checkItems() {
        List<String> arrayList = new ArrayList<>();
        arrayList.add(SKU);
        SkuDetailsParams.Builder newBuilder = SkuDetailsParams.newBuilder();
        newBuilder.setSkusList(arrayList).setType("inapp");
        this.mBillingClient.querySkuDetailsAsync(newBuilder.build(), new BillingManagerSkuDetailsListener(this));
    }

    void handleSkuDetails(BillingResult billingResult, List<SkuDetails> list) {
        // The list is forwarded only when the query succeeded, a list came back and a listener is
        // set; any other result is dropped without a log.
        if (billingResult.getResponseCode() == 0 && list != null && this.billingManagerListener != null) {
            this.billingManagerListener.onItemsAvailable(list);
        }
    }

    private void consumePurchase(ConsumeParams consumeParams) {
        this.mBillingClient.consumeAsync(consumeParams, BillingManagerConsumeListener.INSTANCE);
    }

    static void handlePurchaseConsumed(BillingResult billingResult, String purchaseToken) {
        Log.w(TAG, "onConsumeResponse() response code: " + billingResult);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        Log.d(TAG, "onPurchasesUpdated() response: " + billingResult.getResponseCode());
        if (billingResult.getResponseCode() == 0 && list != null) {
            // Only the first purchase in the list is examined; an empty list or a missing listener
            // ends the call without a toast.
            if (!list.isEmpty() && this.billingManagerListener != null) {
                Purchase purchase = list.get(0);
                // Pending and other non-purchased states are logged and returned on, so the
                // listener hears nothing until the purchase is PURCHASED.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    Log.i(TAG, "onPurchasesUpdated() purchase state: " + purchase.getPurchaseState());
                    return;
                }
                // Acknowledgement is started asynchronously, and onPurchaseSucceed below is called
                // at once without waiting for its result; already acknowledged purchases go
                // straight to it.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams.Builder newBuilder = AcknowledgePurchaseParams.newBuilder();
                    newBuilder.setPurchaseToken(purchase.getPurchaseToken());
                    this.mBillingClient.acknowledgePurchase(newBuilder.build(), BillingManagerAcknowledgeListener.INSTANCE);
                }
                this.billingManagerListener.onPurchaseSucceed(purchase);
            }
        } else if (billingResult.getResponseCode() == 7) {
            // Code 7 is ITEM_ALREADY_OWNED, treated as restoring an earlier purchase.
            this.billingManagerListener.onPurchaseRestored();
        } else {
            // Every other outcome lands here, including user cancellation and a code 0 that
            // arrives with a null list.
            Toast.makeText(this.mActivity, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    static void handlePurchaseAcknowledged(BillingResult billingResult) {
        if (billingResult.getResponseCode() != 0) {
            Log.w(TAG, "acknowledgePurchase() error code: " + billingResult.getResponseCode());
        }
    }

    /**
     * The result of the flow comes back asynchronously through onPurchasesUpdated, not from this
     * call.
     */
    public void purchaseItem(SkuDetails skuDetails) {
        this.mBillingClient.launchBillingFlow(this.mActivity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
    }
}
