/*
 * Offers two ways to remove ads, watching a rewarded video or buying an in-app item, and records
 * the result in the shared AppManager singleton. onViewCreated starts loading the video, creates a
 * BillingManager whose callbacks fill in the price label and handle purchases, and wires the view
 * clicks to listener objects that call back into onVideoClicked, onBackClicked and
 * onPaymentClicked. A reward or purchase sets a field on AppManager, saves it and closes the
 * fragment through the activity's back press. onDestroy informs the listener given to getInstance
 * and releases the video ad.
 */
package com.cyvevia.ler;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.cyvevia.ler.utils.AppManager;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class RemoveAdsFragment extends Fragment {
    /**
     * Set only by getInstance, so it is null for an instance built any other way; onDestroy checks
     * for that before calling it.
     */
    private RemoveAdsFragmentDestroyListener mListener;
    private RewardedVideoAd mRewardedVideoAd;
    private View videoBtn;

    /**
     * First item reported by billing; it stays null until onItemsAvailable runs, and until then a
     * payment click does nothing.
     */
    private SkuDetails skuDetails;
    private BillingManager billingManager;

    /**
     * The listener is put into a field rather than the arguments Bundle, so it is not carried into
     * a fragment instance that is built again later.
     */
    public static RemoveAdsFragment getInstance(RemoveAdsFragmentDestroyListener listener) {
        RemoveAdsFragment removeAdsFragment = new RemoveAdsFragment();
        removeAdsFragment.mListener = listener;
        return removeAdsFragment;
    }

    private RewardedVideoAdListener adListener = new RewardedVideoAdListener() {
        private static final String TAG = "RewardedVideoAdListener";

        @Override
        public void onRewardedVideoAdLoaded() {
            Log.d(TAG, "onRewardedVideoAdLoaded");
            // Marks the video button selected once an ad is ready to show.
            videoBtn.setSelected(true);
        }

        @Override
        public void onRewardedVideoAdOpened() {
            Log.d(TAG, "onRewardedVideoAdOpened");
        }

        @Override
        public void onRewardedVideoStarted() {
            Log.d(TAG, "onRewardedVideoStarted");
        }

        @Override
        public void onRewardedVideoAdClosed() {
            Log.d(TAG, "onRewardedVideoAdClosed");
            if (getActivity() != null) {
                // Closes this fragment after any close of the video, whether or not a reward was
                // earned.
                getActivity().onBackPressed();
            }
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            Log.d(TAG, "onRewarded");
            // Stores the reward time as milliseconds since the epoch, then saves so it persists.
            AppManager.getInstance().rewardedAdWatchedTime = Calendar.getInstance().getTimeInMillis();
            AppManager.getInstance().save();

            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            Log.d(TAG, "onRewardedVideoAdLeftApplication");
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {
            Log.d(TAG, "onRewardedVideoAdFailedToLoad");
        }

        @Override
        public void onRewardedVideoCompleted() {
            Log.d(TAG, "onRewardedVideoCompleted");
        }
    };

    private void loadRewardedVideoAd() {
        // The ad unit id comes from string resources; the request carries no extra targeting.
        mRewardedVideoAd.loadAd(getString(R.string.rewarded_ad_unit_id),
                new AdRequest.Builder().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remove_ads, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        mRewardedVideoAd.setRewardedVideoAdListener(adListener);
        loadRewardedVideoAd();

        final TextView paymentLbl = view.findViewById(R.id.paymentLbl);

        // The callbacks may run after this view is gone, so they read the label through the
        // captured final reference and check attachment before using resources.
        billingManager = new BillingManager(getActivity(), new BillingManager.BillingManagerListener() {
            @Override
            public void onItemsAvailable(List<SkuDetails> skuDetailsList) {
                // isAdded guards getString, which throws when the fragment is not attached; an
                // empty list leaves the price label and skuDetails untouched.
                if (!skuDetailsList.isEmpty() && isAdded()) {
                    skuDetails = skuDetailsList.get(0);
                    Log.e("BillingManager", "ItemsAvailable:\t" + skuDetails.toString());
                    // Example: a price of "$1.99" with currency code "USD" gives "$1.99 USD",
                    // which is inserted into the payment_lbl format with US locale rules.
                    paymentLbl.setText(String.format(Locale.US, getString(R.string.payment_lbl), skuDetails.getPrice() + " " + skuDetails.getPriceCurrencyCode()));
                }
            }

            @Override
            public void onPurchaseRestored() {
                // Restored and new purchases take the same path: set the flag, save, then close.
                AppManager.getInstance().isAdsRemoved = true;
                AppManager.getInstance().save();
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onPurchaseSucceed(Purchase purchase) {
                Log.e("BillingManager", "PurchaseSucceed:\t" + purchase.toString());
                AppManager.getInstance().isAdsRemoved = true;
                AppManager.getInstance().save();
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        videoBtn = view.findViewById(R.id.videoBtn);

        // A click on the backdrop outside the controls goes through the back-click listener and
        // closes the fragment.
        view.setOnClickListener(new RemoveAdsFragmentBackdropClickListener(this));
        videoBtn.setOnClickListener(new RemoveAdsFragmentVideoClickListener(this));
        view.findViewById(R.id.paymentBtn).setOnClickListener(new RemoveAdsFragmentPaymentClickListener(this));
    }

    @Override
    public void onDestroy() {
        // Runs first so the host can react, for example by hiding its remove-ads button.
        if (mListener != null) {
            mListener.onDestroy();
        }
        // The ad instance outlives this screen; destroying it drops the listener that holds it.
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(getActivity());
        }
        super.onDestroy();
    }

    public void onVideoClicked(View view) {
        // Shows the video only when loading has finished; otherwise the user gets a short message
        // and no new load is started.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            Toast.makeText(getActivity(), "Ad not available, please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    public void onBackClicked(View view) {
        getActivity().onBackPressed();
    }

    public void onPaymentClicked(View view) {
        if (skuDetails != null) {
            // The purchase flow reports its outcome through onPurchaseSucceed above.
            billingManager.purchaseItem(skuDetails);
        }
    }

    /**
     * Callback to the host when this fragment is destroyed, whatever the reason.
     */
    public interface RemoveAdsFragmentDestroyListener {
        void onDestroy();
    }
}
