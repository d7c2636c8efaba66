/*
 * Calls handleLocationUpdatesStarted on the bound CameraActivity when a Void task succeeds. The
 * Void argument passed along carries no data.
 */
package com.cyvevia.ler;

import com.google.android.gms.tasks.OnSuccessListener;

public final class CameraActivityLocationUpdatesStartedListener implements OnSuccessListener<Void> {
    public final CameraActivity activity;

    public CameraActivityLocationUpdatesStartedListener(CameraActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Void result) {
        activity.handleLocationUpdatesStarted(result);
    }
}
