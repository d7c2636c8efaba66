package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the map type button to MainActivity.onMapModeClicked.
 */
public final class MainActivityMapModeClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityMapModeClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onMapModeClicked(view);
    }
}
