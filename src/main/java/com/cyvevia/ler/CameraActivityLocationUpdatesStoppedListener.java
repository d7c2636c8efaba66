package com.cyvevia.ler;

import com.google.android.gms.tasks.OnSuccessListener;

public final class CameraActivityLocationUpdatesStoppedListener implements OnSuccessListener {
    public final CameraActivity activity;

    public CameraActivityLocationUpdatesStoppedListener(CameraActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object named) {
        activity.handleLocationUpdatesStopped((Void) named);
    }
}
