/*
 * Calls handleLocationUpdatesStarted on the bound MainActivity when a Void task succeeds. The Void
 * argument passed along carries no data.
 */
package com.cyvevia.ler;

import com.google.android.gms.tasks.OnSuccessListener;

public final class MainActivityLocationUpdatesStartedListener implements OnSuccessListener<Void> {
    public final MainActivity activity;

    public MainActivityLocationUpdatesStartedListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Void result) {
        activity.handleLocationUpdatesStarted(result);
    }
}
