package com.google.android.gms.maps;

/** Stand-in for the Google Maps SDK's OnMapReadyCallback: told once the map of a fragment exists. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
