package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the track Start button to MainActivity.onStartClicked.
 */
public final class MainActivityStartClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivityStartClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onStartClicked(view);
    }
}
