package com.android.billingclient.api;

/** Stand-in for the Play Billing Library's ConsumeParams: what consumeAsync is given. */
public class ConsumeParams {
}
