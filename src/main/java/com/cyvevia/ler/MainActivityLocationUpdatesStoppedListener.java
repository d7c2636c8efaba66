package com.cyvevia.ler;

import com.google.android.gms.tasks.OnSuccessListener;

public final class MainActivityLocationUpdatesStoppedListener implements OnSuccessListener {
    public final MainActivity activity;

    public MainActivityLocationUpdatesStoppedListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object named) {
        activity.handleLocationUpdatesStopped((Void) named);
    }
}
