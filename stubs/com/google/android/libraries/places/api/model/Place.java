package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

/** Stand-in for the Places SDK's Place: a found place's name, address and position. */
public class Place {
    private final String name;
    private final String address;
    private final LatLng latLng;

    /** The place details that the search screen can be asked for. */
    public enum Field {
        NAME, ADDRESS, LAT_LNG
    }

    public Place(String name, String address, LatLng latLng) {
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
