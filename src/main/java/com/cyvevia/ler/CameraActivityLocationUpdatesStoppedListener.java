/*
 * Calls handleLocationUpdatesStopped on the bound CameraActivity when a Void task succeeds. The
 * Void argument passed along carries no data.
 */
package com.cyvevia.ler;

import com.google.android.gms.tasks.OnSuccessListener;

public final class CameraActivityLocationUpdatesStoppedListener implements OnSuccessListener<Void> {
    public final CameraActivity activity;

    public CameraActivityLocationUpdatesStoppedListener(CameraActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Void result) {
        activity.handleLocationUpdatesStopped(result);
    }
}
