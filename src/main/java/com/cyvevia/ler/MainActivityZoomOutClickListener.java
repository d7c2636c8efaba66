/*
 * A one-call adapter around the MainActivity held in a final field: every click and its view go
 * unchanged to the activity, which applies the zoom.
 */
package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the zoom-out button to MainActivity.onZoomOutClicked.
 */
public final class MainActivityZoomOutClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityZoomOutClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onZoomOutClicked(view);
    }
}
