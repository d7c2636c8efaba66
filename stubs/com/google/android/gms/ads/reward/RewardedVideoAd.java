package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the Mobile Ads SDK's RewardedVideoAd: a test video that loads at once and, when
 * shown, plays through: opened, started, completed, rewarded, closed. Every callback arrives on the
 * main looper.
 */
public class RewardedVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener rewardedVideoAdListener) {
        listener = rewardedVideoAdListener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        handler.post(() -> {
            loaded = true;
            listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Drops the listener and every callback still to come. */
    public void destroy(Context context) {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    /** Uses up the loaded video; a new one must be loaded before the next show. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        // One post each, so that destroy() drops those still to come.
        handler.post(() -> listener.onRewardedVideoAdOpened());
        handler.post(() -> listener.onRewardedVideoStarted());
        handler.post(() -> listener.onRewardedVideoCompleted());
        handler.post(() -> listener.onRewarded(new RewardItem()));
        handler.post(() -> listener.onRewardedVideoAdClosed());
    }
}
