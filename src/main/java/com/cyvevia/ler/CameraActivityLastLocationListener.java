package com.cyvevia.ler;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class CameraActivityLastLocationListener implements OnCompleteListener {
    public final CameraActivity activity;

    public CameraActivityLastLocationListener(CameraActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        activity.handleLastLocation(task);
    }
}
