package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' LocationRequest. The stand-in client hands on every GPS fix,
 * so the intervals and priority asked for are not kept.
 */
public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
