package com.google.android.gms.maps.model;

/** Stand-in for the Google Maps SDK's VisibleRegion: the box of the map that the view shows. */
public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
