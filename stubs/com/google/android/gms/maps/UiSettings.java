package com.google.android.gms.maps;

/**
 * Stand-in for the Google Maps SDK's UiSettings: keeps the flags the app sets. The plain map view
 * draws no compass or location button and takes no rotate gestures, so nothing reads them back.
 */
public final class UiSettings {
    boolean compassEnabled;
    boolean rotateGesturesEnabled;
    boolean myLocationButtonEnabled;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
