/*
 * Keeps the MainActivity it was created with and passes each click and its view to that activity,
 * which does all the GPS work without any filtering here.
 */
package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the Refresh GPS button to MainActivity.onRefreshGPSClicked.
 */
public final class MainActivityRefreshGPSClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityRefreshGPSClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onRefreshGPSClicked(view);
    }
}
