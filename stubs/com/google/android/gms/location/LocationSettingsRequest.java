package com.google.android.gms.location;

/** Stand-in for Google Play services' LocationSettingsRequest; the stand-in settings client checks nothing in it. */
public final class LocationSettingsRequest {

    /** Takes the location requests. */
    public static final class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
