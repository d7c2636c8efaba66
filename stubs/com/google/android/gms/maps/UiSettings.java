package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps SDK's UiSettings: takes the flags the app sets. The plain map view
 * draws no compass or location button and takes no rotate gestures, so the flags change nothing.
 */
public final class UiSettings {
    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
