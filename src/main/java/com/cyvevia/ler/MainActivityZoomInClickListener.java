/*
 * Keeps the MainActivity it was built with and relays each click with its view; the zoom step and
 * any limits are applied only by the activity.
 */
package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the zoom-in button to MainActivity.onZoomInClicked.
 */
public final class MainActivityZoomInClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityZoomInClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onZoomInClicked(view);
    }
}
