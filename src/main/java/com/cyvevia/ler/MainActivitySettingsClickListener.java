/*
 * A stateless relay: the MainActivity comes in through the constructor, and every click on the
 * button is passed on with its view and no extra handling.
 */
package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the Settings button to MainActivity.onSettingsClicked.
 */
public final class MainActivitySettingsClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainActivitySettingsClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onSettingsClicked(view);
    }
}
