package com.google.android.gms.ads.reward;

/** Stand-in for the Mobile Ads SDK's RewardItem: the reward handed to onRewarded; the app reads nothing from it. */
public class RewardItem {
}
