/*
 * Calls handleLocationUpdatesStopped on the bound MainActivity when a Void task succeeds. The Void
 * argument passed along carries no data.
 */
package com.cyvevia.ler;

import com.google.android.gms.tasks.OnSuccessListener;

public final class MainActivityLocationUpdatesStoppedListener implements OnSuccessListener<Void> {
    public final MainActivity activity;

    public MainActivityLocationUpdatesStoppedListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Void result) {
        activity.handleLocationUpdatesStopped(result);
    }
}
