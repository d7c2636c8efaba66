package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps SDK's Marker: a titled point placed on a map. The map that adds it
 * makes it (GoogleMap), redrawing on a move and showing its info window.
 */
public abstract class Marker {
    private final String title;
    private LatLng position;

    protected Marker(String title, LatLng position) {
        this.title = title;
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public abstract void showInfoWindow();
}
