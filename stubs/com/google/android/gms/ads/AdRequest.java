package com.google.android.gms.ads;

/** Stand-in for the Mobile Ads SDK's AdRequest: an empty request for the test-ad service. */
public class AdRequest {

    /** Builds the empty request. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
