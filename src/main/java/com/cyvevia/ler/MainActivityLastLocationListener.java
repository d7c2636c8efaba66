package com.cyvevia.ler;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class MainActivityLastLocationListener implements OnCompleteListener {
    public final MainActivity activity;

    public MainActivityLastLocationListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        activity.handleLastLocation(task);
    }
}
