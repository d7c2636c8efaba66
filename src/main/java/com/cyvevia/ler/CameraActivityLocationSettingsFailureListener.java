/*
 * Passes the exception from a failed location-settings task to the bound CameraActivity's
 * handleLocationSettingsFailed without inspecting or wrapping it.
 */
package com.cyvevia.ler;

import com.google.android.gms.tasks.OnFailureListener;

public final class CameraActivityLocationSettingsFailureListener implements OnFailureListener {
    public final CameraActivity activity;

    public CameraActivityLocationSettingsFailureListener(CameraActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onFailure(Exception exception) {
        activity.handleLocationSettingsFailed(exception);
    }
}
