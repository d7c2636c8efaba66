/*
 * Relays every click, together with the clicked view, to the MainActivity fixed at construction;
 * the listener itself never checks location state or permissions.
 */
package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the my-location button to MainActivity.onMyLocationClicked.
 */
public final class MainActivityMyLocationClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityMyLocationClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onMyLocationClicked(view);
    }
}
