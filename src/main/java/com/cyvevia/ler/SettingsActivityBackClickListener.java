/*
 * Stores the SettingsActivity passed to its constructor and forwards each click with the clicked
 * view, doing no checks or work of its own.
 */
package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the Back button to SettingsActivity.onBackClicked.
 */
public final class SettingsActivityBackClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsActivityBackClickListener(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackClicked(view);
    }
}
