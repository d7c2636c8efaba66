/*
 * Sends a choice of true north to the true-north-on handler of the stored SettingsActivity, the
 * pair that the magnetic button also uses for the off case.
 */
package com.cyvevia.ler;

import android.view.View;

/**
 * Sends clicks on the true north button to SettingsActivity.onTrueNorthOnClicked.
 */
public final class SettingsActivityTrueNorthClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsActivityTrueNorthClickListener(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onTrueNorthOnClicked(view);
    }
}
