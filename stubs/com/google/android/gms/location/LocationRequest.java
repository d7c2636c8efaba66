package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' LocationRequest: keeps the intervals and priority asked
 * for. The stand-in client hands on every GPS fix, so it does not apply them.
 */
public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long interval;
    long fastestInterval;
    int priority;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
