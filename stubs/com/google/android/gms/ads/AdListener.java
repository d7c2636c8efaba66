package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's AdListener: the callbacks of the test-ad service, empty by
 * default so that callers override what they need.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
