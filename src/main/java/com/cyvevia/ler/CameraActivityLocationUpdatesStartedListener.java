package com.cyvevia.ler;

import com.google.android.gms.tasks.OnSuccessListener;

public final class CameraActivityLocationUpdatesStartedListener implements OnSuccessListener {
    public final CameraActivity activity;

    public CameraActivityLocationUpdatesStartedListener(CameraActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object named) {
        activity.handleLocationUpdatesStarted((Void) named);
    }
}
