/*
 * Forwards a successful location-settings response to the static
 * CameraActivity.handleLocationSettingsSucceeded.
 */
package com.cyvevia.ler;

import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnSuccessListener;

public final class CameraActivityLocationSettingsSuccessListener implements OnSuccessListener<LocationSettingsResponse> {
    /**
     * The listener needs no activity reference, so the private constructor makes this stateless
     * instance the only one, and it can be registered any number of times.
     */
    public static final CameraActivityLocationSettingsSuccessListener INSTANCE = new CameraActivityLocationSettingsSuccessListener();

    private CameraActivityLocationSettingsSuccessListener() { }

    @Override
    public final void onSuccess(LocationSettingsResponse response) {
        CameraActivity.handleLocationSettingsSucceeded(response);
    }
}
