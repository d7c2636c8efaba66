/*
 * Forwards a successful location-settings response to the static
 * MainActivity.handleLocationSettingsSucceeded.
 */
package com.cyvevia.ler;

import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnSuccessListener;

public final class MainActivityLocationSettingsSuccessListener implements OnSuccessListener<LocationSettingsResponse> {
    /**
     * The listener needs no activity reference, so the private constructor makes this stateless
     * instance the only one, and it can be registered any number of times.
     */
    public static final MainActivityLocationSettingsSuccessListener INSTANCE = new MainActivityLocationSettingsSuccessListener();

    private MainActivityLocationSettingsSuccessListener() { }

    @Override
    public final void onSuccess(LocationSettingsResponse response) {
        MainActivity.handleLocationSettingsSucceeded(response);
    }
}
