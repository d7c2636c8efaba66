package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.function.UnaryOperator;

/**
 * Stand-in for the Google Maps SDK's CameraUpdate: the change that {@link CameraUpdateFactory}
 * made, applied to the map's camera position by {@link GoogleMap#animateCamera}.
 */
public final class CameraUpdate {
    final UnaryOperator<CameraPosition> change;

    CameraUpdate(UnaryOperator<CameraPosition> change) {
        this.change = change;
    }
}
