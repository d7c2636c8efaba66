package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Stand-in for the Google Maps SDK's CameraUpdateFactory: the camera moves that the app asks for. */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(p -> CameraPosition.fromLatLngZoom(p.target, p.zoom + 1));
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(p -> CameraPosition.fromLatLngZoom(p.target, p.zoom - 1));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(p -> CameraPosition.fromLatLngZoom(latLng, zoom));
    }

    /**
     * Centres the bounds and takes the largest zoom at which they fit into width x height less the
     * padding on each side (256 px for the whole world at zoom 0).
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(p -> {
            double fitWidth = width - 2.0 * padding;
            double fitHeight = height - 2.0 * padding;
            if (fitWidth <= 0 || fitHeight <= 0) {
                throw new IllegalStateException("View size is too small after padding is applied.");
            }
            double spanX = ((bounds.northeast.longitude - bounds.southwest.longitude + 360) % 360) / 360;
            double spanY = Projection.worldY(bounds.southwest.latitude) - Projection.worldY(bounds.northeast.latitude);
            double zoom = Math.min(log2(fitWidth / 256 / spanX), log2(fitHeight / 256 / spanY));
            return CameraPosition.fromLatLngZoom(bounds.getCenter(), (float) zoom);
        });
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
