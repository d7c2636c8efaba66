/*
 * Defers a pin reload until the map is ready. It stores a flag at construction, then calls
 * MainActivity.handleReloadPins with that flag and the ready GoogleMap.
 */
package com.cyvevia.ler;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

public final class MainActivityReloadPinsCallback implements OnMapReadyCallback {
    public final MainActivity activity;
    /**
     * The flag is fixed when the callback is made, so the reload uses the value from that moment,
     * however late the map becomes ready.
     */
    public final boolean enabled;

    public MainActivityReloadPinsCallback(MainActivity activity, boolean enabled) {
        super();
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        activity.handleReloadPins(enabled, map);
    }
}
