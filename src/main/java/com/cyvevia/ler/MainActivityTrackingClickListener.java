/*
 * Passes each click and its view to the MainActivity stored at construction; the follow mode
 * itself is kept and switched only by that activity method.
 */
package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the auto-follow button to MainActivity.onTrackingClicked.
 */
public final class MainActivityTrackingClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityTrackingClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onTrackingClicked(view);
    }
}
